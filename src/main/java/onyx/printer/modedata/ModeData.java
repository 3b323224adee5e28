/*
 * Implements IModeData as a package-private class; code outside the package makes it through
 * ModeDataFactory.build. Everything except the default flag is fixed at construction.
 */
package onyx.printer.modedata;

import onyx.printer.CMSType;
import onyx.printer.IMode;
import onyx.printer.IModeData;
import onyx.printer.SwatchFile;
import onyx.printer.TableFile;

/**
 * A mode data: a named table and swatch of a CMS type of a mode
 */
class ModeData implements IModeData
{
	private final CMSType type;
	private final String name;
	private final TableFile table;
	private final SwatchFile swatch;
	private final IMode mode;
	/**
	 * Starts false and changes only through setDefault.
	 */
	private boolean isDefault;

	ModeData(CMSType type, String name, TableFile table, SwatchFile swatch, IMode mode)
	{
		this.type = type;
		this.name = name;
		this.table = table;
		this.swatch = swatch;
		this.mode = mode;
	}

	public boolean isDefault()
	{
		return isDefault;
	}

	public void setDefault(boolean isDefault)
	{
		this.isDefault = isDefault;
	}

	public SwatchFile getSwatch()
	{
		return swatch;
	}

	public TableFile getTable()
	{
		return table;
	}

	public boolean isValid()
	{
		// The null checks come first, so a data set built without a swatch or table is invalid
		// rather than throwing. Each file is then checked for presence through
		// AbstractCMSFile.isValid.
		return swatch != null && swatch.isValid() && table != null && table.isValid();
	}

	public String getName()
	{
		return name;
	}

	public CMSType getType()
	{
		return type;
	}

	public IMode getMode()
	{
		return mode;
	}
}
