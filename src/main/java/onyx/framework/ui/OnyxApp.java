/*
 * Static access to the application's settings, stored in the JVM's system properties, to two
 * boolean flags read from those properties, and to one hidden frame shared as the owner of
 * dialogs.
 */
package onyx.framework.ui;

import java.awt.AWTEvent;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.Arrays;

/**
 * The running application: its settings, kept as the JVM's system properties (the empty name that a hidden
 * key gives included), and its run-time flags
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
		// Boolean.getBoolean is true only when the property equals "true", ignoring case. A
		// missing property gives false.
		return Boolean.getBoolean("onyx.debug");
	}

	public static boolean runJavaOnly()
	{
		return Boolean.getBoolean("onyx.javaonly");
	}

	/**
	 * @return the frame that owns the program's windows: made once and never shown; it lets go of its screen
	 *         resources once none of its windows is left, so the program still ends with its last window
	 */
	public static synchronized Frame getOwningFrame()
	{
		if (owningFrame == null)
		{
			final Frame frame = new Frame();
			// The listener sees every window that closes in the program. After each close it
			// disposes the frame, if the frame is still displayable and none of its owned windows
			// is.
			Toolkit.getDefaultToolkit().addAWTEventListener(event -> {
				if (event.getID() == WindowEvent.WINDOW_CLOSED && frame.isDisplayable()
					&& Arrays.stream(frame.getOwnedWindows()).noneMatch(Window::isDisplayable))
				{
					frame.dispose();
				}
			}, AWTEvent.WINDOW_EVENT_MASK);
			owningFrame = frame;
		}
		return owningFrame;
	}
}
