/*
 * Base for help topics that look up localized strings under the resource key on this class.
 */
package onyx.mediamanager.helptopics;

import onyx.framework.localization.LanguageResourceKey;
import onyx.framework.localization.ResourceProvider;
import onyx.mediamanager.wizard.ITopic;

/**
 * A help topic whose name and text are localized strings of the help topics
 */
@LanguageResourceKey("mediamanager/helptopics")
public abstract class AbstractTopic implements ITopic
{
	/**
	 * @param key the key of the string
	 * @return the localized string
	 */
	protected String getString(String key)
	{
		// The lookup always names AbstractTopic.class, so every subclass reads the same resource
		// set rather than one of its own.
		return ResourceProvider.Factory.getInstance().getString(AbstractTopic.class, key);
	}
}
