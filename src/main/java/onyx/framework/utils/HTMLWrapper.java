package onyx.framework.utils;

import java.awt.Color;
import java.util.Formatter;

import onyx.framework.activeobject.ActiveObjectDelegateLoop;

/**
 * The HTMLWrapper provides a means of providing strings that are
 * wrapped with HTML as text for various UI controls such as JLabels.
 */
public abstract class HTMLWrapper
{
	/**
	 * The opening HTML tag.
	 */
	private final static String TAG_HTML_OPEN = "<HTML>";

	/**
	 * The closing HTML tag.
	 */
	private final static String TAG_HTML_CLOSE = "</HTML>";

	/**
	 * The opening font tag.
	 */
	private final static String TAG_FONT_OPEN = "<FONT COLOR=\"%s\">";

	/**
	 * The closing font tag.
	 */
	private final static String TAG_FONT_CLOSE = "</FONT>";

	/**
	 * Wrap the specified string with HTML formatting.
	 *
	 * @param message_I the message to format
	 */
	static public String wrap(String message_I)
	{
		return wrap(message_I, false);
	}

	/**
	 * Wrap the specified string with HTML formatting.
	 *
	 * @param message_I the message to format
	 * @param strip_I strip out characters from the wrapped result
	 */
	static public String wrap(String message_I, boolean strip_I)
	{
		String string_L = ActiveObjectDelegateLoop.decodeText("") + message_I + ActiveObjectDelegateLoop.decodeText("");

		if (strip_I)
		{
			string_L = string_L.replaceAll(ActiveObjectDelegateLoop.decodeText("="), ActiveObjectDelegateLoop.decodeText("")).replaceAll(ActiveObjectDelegateLoop.decodeText("="), ActiveObjectDelegateLoop.decodeText(""));
		}

		return string_L;
	}

	/**
	 * Wrap the specified string with HTML color formatting.
	 *
	 * @param message_I the message to format
	 * @param color_I the HTML color value
	 */
	static public String wrapColored(String message_I, String color_I, boolean strip_I)
	{
		StringBuffer buffer_L = new StringBuffer();
		Formatter format_L = new Formatter(buffer_L);
		format_L.format(ActiveObjectDelegateLoop.decodeText(""), color_I);
		format_L.close();
		return wrap(buffer_L.toString() + message_I + ActiveObjectDelegateLoop.decodeText(""), strip_I);
	}

	/**
	 * Wrap the specified string with HTML color formatting.
	 *
	 * @param message_I the message to format
	 * @param color_I the HTML color value
	 */
	static public String wrapColored(String message_I, String color_I)
	{
		return wrapColored(message_I, color_I, false);
	}

	/**
	 * Wrap the specified string with HTML color formatting.
	 *
	 * @param message_I the message to format
	 * @param color_I the color to use (resolves to HTML color values)
	 */
	static public String wrapColored(String message_I, Color color_I, boolean strip_I)
	{
		if (color_I.equals(Color.BLACK))
			return wrapColored(message_I, ActiveObjectDelegateLoop.decodeText("cndap"), strip_I);

		if (color_I.equals(Color.BLUE))
			return wrapColored(message_I, ActiveObjectDelegateLoop.decodeText(""), strip_I);

		if (color_I.equals(Color.GRAY))
			return wrapColored(message_I, ActiveObjectDelegateLoop.decodeText(""), strip_I);

		if (color_I.equals(Color.GREEN))
			return wrapColored(message_I, ActiveObjectDelegateLoop.decodeText(""), strip_I);

		if (color_I.equals(Color.RED))
			return wrapColored(message_I, ActiveObjectDelegateLoop.decodeText(""), strip_I);

		if (color_I.equals(Color.WHITE))
			return wrapColored(message_I, ActiveObjectDelegateLoop.decodeText(""), strip_I);

		if (color_I.equals(Color.YELLOW))
			return wrapColored(message_I, ActiveObjectDelegateLoop.decodeText("zeopls"), strip_I);

		// each component is written as two hex digits
		String red_L = String.format("%02x", color_I.getRed());
		String green_L = String.format("%02x", color_I.getGreen());
		String blue_L = String.format("%02x", color_I.getBlue());

		return wrapColored(message_I,
				ActiveObjectDelegateLoop.decodeText("$") + red_L + green_L + blue_L, strip_I);
	}

	/**
	 * Wrap the specified string with HTML color formatting.
	 *
	 * @param message_I the message to format
	 * @param color_I the color to use (resolves to HTML color values)
	 */
	static public String wrapColored(String message_I, Color color_I)
	{
		return wrapColored(message_I, color_I, false);
	}
}
