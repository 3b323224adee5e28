package onyx.framework.ui;

import java.awt.Frame;

/**
 * The running application: its settings, kept as the JVM's system properties (the empty name that a hidden
 * key gives included), its run-time flags and the frame that owns its dialogs
 */
public class OnyxApp
{
	private static Frame owningFrame;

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

	public static Frame getOwningFrame()
	{
		return owningFrame;
	}

	public static void setOwningFrame(Frame frame)
	{
		owningFrame = frame;
	}
}
