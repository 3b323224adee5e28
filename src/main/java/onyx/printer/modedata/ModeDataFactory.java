/*
 * Gives code outside the package a way to make ModeData objects, since that class and its
 * constructor are package-private. The result is not added to the mode, so adding it is a separate
 * step, such as IMode.addModeData.
 */
package onyx.printer.modedata;

import onyx.printer.CMSType;
import onyx.printer.IMode;
import onyx.printer.IModeData;
import onyx.printer.SwatchFile;
import onyx.printer.TableFile;

/**
 * Creates the mode data of a mode
 */
public class ModeDataFactory
{
	/**
	 * @param type the CMS type of the data
	 * @param name the name of the data
	 * @param table its table file
	 * @param swatch its swatch file
	 * @param mode the mode it belongs to
	 * @return the mode data, not yet added to the mode
	 */
	public static IModeData build(CMSType type, String name, TableFile table, SwatchFile swatch, IMode mode)
	{
		return new ModeData(type, name, table, swatch, mode);
	}
}
