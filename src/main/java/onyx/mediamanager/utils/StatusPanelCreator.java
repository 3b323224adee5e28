/*
 * Builds status panel entries from a mode's default data, going through the CMS types in their
 * declared order.
 */
package onyx.mediamanager.utils;

import java.util.ArrayList;
import java.util.Collection;

import onyx.mediamanager.wizard.StatusPanelEntry;
import onyx.printer.CMSType;
import onyx.printer.IMode;
import onyx.printer.IModeData;

/**
 * Creates the status panel entries of a mode: for each kind of mode data it has, the default one's name
 */
public class StatusPanelCreator
{
	/**
	 * @param mode the mode, or null
	 * @return the entries, none for no mode
	 */
	public static ArrayList<StatusPanelEntry> createStatusPanels(IMode mode)
	{
		ArrayList<StatusPanelEntry> entries = new ArrayList<StatusPanelEntry>();
		if (mode != null)
		{
			for (CMSType type : CMSType.values())
			{
				Collection<IModeData> modeData = mode.getModeData(type);
				// A type for which the mode returns null counts as having no data.
				for (IModeData data : modeData == null ? new ArrayList<IModeData>() : modeData)
				{
					if (data.isDefault())
					{
						// The label is the enum constant's name; a type with two default entries
						// yields two lines.
						entries.add(new StatusPanelEntry(type.name(), data.getName()));
					}
				}
			}
		}
		return entries;
	}
}
