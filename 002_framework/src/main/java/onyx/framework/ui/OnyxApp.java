package onyx.framework.ui;

import java.awt.Frame;

/**
 * The running application: its settings, kept as the JVM's system properties (the empty name that a hidden
 * key gives included), and its run-time flags
 */
public class OnyxApp
{
	public static String getProperty(String key)
	{
		return System.getProperties().getProperty(key);
	}

	public static String getProperty(String key, String defaultValue)
	{
		return System.getProperties().getProperty(key, defaultValue);
	}

	public static void setProperty(String key, String value)
	{
		System.getProperties().setProperty(key, value);
	}

	public static boolean debugMode()
	{
		return Boolean.getBoolean("onyx.debug");
	}

	public static boolean runJavaOnly()
	{
		return Boolean.getBoolean("onyx.javaonly");
	}

	/**
	 * @return null: the program's main window is a dialog, so its dialogs have no owning frame
	 */
	public static Frame getOwningFrame()
	{
		return null;
	}
}
