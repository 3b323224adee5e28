/*
 * Converts millimetres to inches at 25.4 millimetres to the inch; for example, 254 mm gives 10.0.
 */
package onyx.framework.utils;

/**
 * Converts between units of length
 */
public class UnitConvert
{
	/**
	 * @param mm a length in millimetres
	 * @return the length in inches
	 */
	public static double mm2inches(int mm)
	{
		return mm / 25.4;
	}
}
