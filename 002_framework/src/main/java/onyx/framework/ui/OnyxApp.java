package onyx.framework.ui;

import java.awt.Frame;

/**
 * The running application: its settings, kept as the JVM's system properties, its run-time flags and
 * the frame that owns its dialogs
 */
public class OnyxApp
{
	private static Frame owningFrame;

	public static String getProperty(String key)
	{
		return System.getProperty(propertyName(key));
	}

	public static String getProperty(String key, String defaultValue)
	{
		return System.getProperty(propertyName(key), defaultValue);
	}

	public static void setProperty(String key, String value)
	{
		System.setProperty(propertyName(key), value);
	}

	/**
	 * @return the system property that keeps the setting: the key, or "onyx." for the empty name that a hidden
	 * key decodes to and that system properties refuse
	 */
	private static String propertyName(String key)
	{
		return key.isEmpty() ? "onyx." : key;
	}

	public static boolean debugMode()
	{
		return Boolean.getBoolean("onyx.debug");
	}

	public static boolean runJavaOnly()
	{
		return Boolean.getBoolean("onyx.javaonly");
	}

	public static Frame getOwningFrame()
	{
		return owningFrame;
	}

	public static void setOwningFrame(Frame frame)
	{
		owningFrame = frame;
	}
}
