/*
 * Hands out one licence provider, made lazily and shared through a static field, and names the
 * running program.
 */
package onyx.framework.security;

import onyx.security.provider.empty.NoProvider;

/**
 * Gives the licence provider of the running program
 */
public class OnyxSecurityManager
{
	/**
	 * The programs that ask for a licence
	 */
	public enum Application
	{
		MEDIAMANAGER,
		CUTSERVER
	}

	private static IProvider provider;

	/**
	 * @return the licence provider, loaded at the first call: the provider that supports nothing
	 */
	public static synchronized IProvider getProvider()
	{
		// When NoProvider.load() returns false the field stays null and this call returns null;
		// the next call tries to load again.
		if (provider == null && NoProvider.load())
		{
			provider = NoProvider.getInstance();
		}
		return provider;
	}

	/**
	 * @return the program that is running: the media manager
	 */
	public static Application getApplication()
	{
		return Application.MEDIAMANAGER;
	}
}
