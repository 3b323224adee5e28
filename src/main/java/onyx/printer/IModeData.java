/*
 * Describes one named data set of a mode for a single CMS type: its swatch and table files,
 * whether it is the default of its type, and the mode it belongs to.
 */
package onyx.printer;

/**
 * One named calibration data set of a mode: the swatch and the table of a CMS type
 */
public interface IModeData
{
	/**
	 * @return true when this is the default mode data of its type
	 */
	boolean isDefault();

	/**
	 * @param isDefault whether this is the default mode data of its type
	 */
	void setDefault(boolean isDefault);

	/**
	 * @return the swatch file, or null
	 */
	SwatchFile getSwatch();

	/**
	 * @return the table file, or null
	 */
	TableFile getTable();

	/**
	 * @return true when both its swatch and its table are valid
	 */
	boolean isValid();

	String getName();

	/**
	 * @return the CMS type of the data
	 */
	CMSType getType();

	/**
	 * @return the mode the data belongs to
	 */
	IMode getMode();
}
