/*
 * Names each kind of mode data with the pair of extensions its files carry: the table's extension
 * is at index 0 and the swatch's at index 1.
 */
package onyx.printer;

/**
 * The kind of colour management data of a mode data, with the extensions of its files (the table's
 * first, then the swatch's)
 */
public enum CMSType
{
	G7("g7t", "g7s"),
	G7_UPDATE("g7ut", "g7us"),
	/** The calibration of the calibration swatch step */
	CALIBRATION("clt", "cls");

	private final String[] extension;

	private CMSType(String... extension)
	{
		this.extension = extension;
	}

	/**
	 * @return the file extensions, the table's first
	 */
	public String[] getExtension()
	{
		// A copy is returned, so callers can't change the array shared by every use of the
		// constant.
		return extension.clone();
	}
}
