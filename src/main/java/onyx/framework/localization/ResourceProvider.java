/*
 * Finds the nearest annotated class and looks the key up in that class's bundle for the default
 * locale, falling back to the key itself.
 */
package onyx.framework.localization;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up the localized texts of a class in the resource bundle that its LanguageResourceKey names
 */
public class ResourceProvider
{
	/**
	 * @return the text of the key in the bundle of the owner class, or the key itself where there is none
	 */
	public String getString(Class<?> owner, String key)
	{
		// Walks outward through enclosing classes, not superclasses: the annotation isn't
		// @Inherited, so a subclass needs its own. The first annotated class ends the search, even
		// when the lookup fails.
		for(Class<?> c = owner; c != null; c = c.getEnclosingClass())
		{
			LanguageResourceKey resourceKey = c.getAnnotation(LanguageResourceKey.class);
			if(resourceKey != null)
			{
				try
				{
					return ResourceBundle.getBundle(resourceKey.value()).getString(key);
				}
				catch(MissingResourceException e)
				{
					return key;
				}
			}
		}
		return key;
	}

	/**
	 * Gives the application's one ResourceProvider
	 */
	public static class Factory
	{
		/**
		 * Created when Factory is first used, and shared by every caller.
		 */
		private static final ResourceProvider instance = new ResourceProvider();

		public static ResourceProvider getInstance()
		{
			return instance;
		}
	}
}
