/*
 * Stores a named paper size with every length kept as the text it was given, converted only when
 * asked. getPaperSize and the ink boundary getters turn that text into whole millimetres. The
 * getReal getters hand back the text where a unit was written. Both paths parse with LENGTH, so
 * one length yields both a millimetre number and its written form.
 */
package onyx.printer;

import java.awt.Dimension;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A named paper size: its width, height and ink boundaries, how it is reached and what it is printed
 * on. A length is a number of millimetres, or a number with its unit as the user wrote it (mm, cm, or
 * inches for any other unit): that text is the real length.
 */
public class PageSize
{
	/**
	 * How a page size is reached
	 */
	public enum PageAccess
	{
		CUSTOM,
		FIXED,
		AUTO
	}

	/**
	 * Group 1 is an optionally signed number that may use a comma or a point as decimal mark;
	 * group 2 is everything after it, taken as the unit. For " 2,5 cm", group 1 is "2,5" and group
	 * 2 is "cm".
	 */
	private static final Pattern LENGTH = Pattern.compile("\\s*([-+]?[0-9]*[.,]?[0-9]+)\\s*(.*)");

	private final String name;
	private final String width;
	private final String height;
	private final PageType type;
	private final PageAccess access;
	private final int autoNumber;
	private final String left;
	private final String top;
	private final String right;
	private final String bottom;

	/**
	 * Any length may be null: it is then 0.
	 */
	public PageSize(String name, String width, String height, int resolution, PageType type, PageAccess access,
			int autoNumber, String left, String top, String right, String bottom)
	{
		this.name = name;
		this.width = width;
		this.height = height;
		this.type = type;
		this.access = access;
		this.autoNumber = autoNumber;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	/**
	 * @param text a length
	 * @return the length in whole millimetres, 0 when there is no text or no number
	 */
	private static int toMillimetres(String text)
	{
		Matcher matcher = text == null ? null : LENGTH.matcher(text);
		if (matcher == null || !matcher.matches())
		{
			return 0;
		}
		// A comma is read as the decimal point, so "2,5" and "2.5" both parse to 2.5.
		double value = Double.parseDouble(matcher.group(1).replace(',', '.'));
		String unit = matcher.group(2).trim().toLowerCase();
		// No unit, or one starting with mm, means millimetres. Only the start of the lower-cased
		// unit is tested, so "MM" and "mms" count as millimetres too.
		if (unit.length() == 0 || unit.startsWith("mm"))
		{
			// Math.round rounds halves up, so "12.5" gives 13.
			return (int) Math.round(value);
		}
		if (unit.startsWith("cm"))
		{
			// Centimetres are multiplied by ten, so "2,5 cm" gives 25.
			return (int) Math.round(value * 10);
		}
		// Any other unit, even an unknown one, is read as inches: "8.5 in" gives 8.5 × 25.4 =
		// 215.9, rounded to 216.
		return (int) Math.round(value * 25.4);
	}

	/**
	 * @param text a length
	 * @return the text where it has a unit, else null
	 */
	private static String real(String text)
	{
		Matcher matcher = text == null ? null : LENGTH.matcher(text);
		// Only a length that parses with an empty unit gives null. Text with a unit, and text the
		// pattern doesn't match, come back unchanged. So "210" gives null, "8.5 in" gives "8.5
		// in", and null stays null.
		return matcher != null && matcher.matches() && matcher.group(2).trim().length() == 0 ? null : text;
	}

	public String getName()
	{
		return name;
	}

	public PageAccess getAccess()
	{
		return access;
	}

	/**
	 * @return the number of an AUTO page size
	 */
	public int getAutoNumber()
	{
		return autoNumber;
	}

	/**
	 * @return the width and height in millimetres
	 */
	public Dimension getPaperSize()
	{
		// Each side converts on its own, so a missing height gives a height of 0 while the width
		// is kept.
		return new Dimension(toMillimetres(width), toMillimetres(height));
	}

	/**
	 * @return the width as written with its unit, or null where it is in millimetres
	 */
	public String getRealWidth()
	{
		return real(width);
	}

	/**
	 * @return the height as written with its unit, or null where it is in millimetres
	 */
	public String getRealHeight()
	{
		return real(height);
	}

	public PageType getType()
	{
		return type;
	}

	/**
	 * @return the left ink boundary in millimetres
	 */
	public int getLeftInkBoundary()
	{
		return toMillimetres(left);
	}

	public int getTopInkBoundary()
	{
		return toMillimetres(top);
	}

	public int getRightInkBoundary()
	{
		return toMillimetres(right);
	}

	public int getBottomInkBoundary()
	{
		return toMillimetres(bottom);
	}

	/**
	 * @return the left ink boundary as written with its unit, or null where it is in millimetres
	 */
	public String getRealLeftInkBoundary()
	{
		return real(left);
	}

	public String getRealTopInkBoundary()
	{
		return real(top);
	}

	public String getRealRightInkBoundary()
	{
		return real(right);
	}

	public String getRealBottomInkBoundary()
	{
		return real(bottom);
	}
}
