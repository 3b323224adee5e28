/*
 * Looks up localized strings for the steps from the resource bundle named in the class annotation.
 */
package onyx.mediamanager.steps;

import onyx.framework.localization.LanguageResourceKey;
import onyx.framework.localization.ResourceProvider;

/**
 * Shared helpers of the steps
 */
@LanguageResourceKey("mediamanager/steps")
public class StepUtils
{
	/**
	 * @param key the key of the string
	 * @return the localized string of the steps
	 */
	public static String getString(String key)
	{
		// Passing StepUtils.class lets the resource provider find the bundle through the class's
		// LanguageResourceKey annotation.
		return ResourceProvider.Factory.getInstance().getString(StepUtils.class, key);
	}
}
