/*
 * One platform check, read from the os.name system property. A missing property gives an empty
 * name, and so false.
 */
package onyx.framework.utils;

/**
 * Checks of the platform the program runs on.
 */
public class SystemUtils
{
	/**
	 * @return true on Mac OS
	 */
	public static boolean isMac()
	{
		return System.getProperty("os.name", "").toLowerCase().startsWith("mac");
	}
}
