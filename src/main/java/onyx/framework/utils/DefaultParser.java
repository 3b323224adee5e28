/*
 * Locale-independent number parsing that returns a marker value instead of throwing on bad text.
 */
package onyx.framework.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Parses numbers from user and file text, independent of the locale
 */
public class DefaultParser
{
	/**
	 * @param text a whole number, blanks around it allowed
	 * @return its value, or -1 where the text is no whole number
	 */
	public static int parseInt(String text)
	{
		try
		{
			// A null text throws NullPointerException from trim, and that exception is not caught
			// here. The text "-1" gives the same result as text that is no number.
			return Integer.parseInt(text.trim());
		}
		catch (NumberFormatException e)
		{
			return -1;
		}
	}

	/**
	 * @param text a decimal number with a point, blanks around it allowed
	 * @return its value, or NaN where the text is no number
	 */
	public static double parseDouble(String text)
	{
		try
		{
			return Double.parseDouble(text.trim());
		}
		catch (NumberFormatException e)
		{
			return Double.NaN;
		}
	}

	/**
	 * @param text a decimal number, with a point or a comma
	 * @return the number with a point and at most three decimals, no trailing zeros; the text
	 * itself where it is no number
	 */
	public static String standardizeFloat(String text)
	{
		double value = parseDouble(text.replace(',', '.'));
		if (Double.isNaN(value))
		{
			return text;
		}
		// Example: "2,34567" becomes 2.34567 and rounds half up to "2.346". "1.500" gives "1.5".
		// "100" stays "100", because toPlainString undoes the 1E+2 form that stripTrailingZeros
		// produces.
		return BigDecimal.valueOf(value).setScale(3, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}
}
