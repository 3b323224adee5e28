/*
 * Holds the spot colour definitions of a media. The count is the list's size, and the getter
 * returns the same list the constructor was given.
 */
package onyx.printer;

import java.util.ArrayList;

import onyx.framework.color.spotcolor.SpotDefinition;

/**
 * The colour information of a media: its spot colours
 */
public class ColorInfo
{
	private final ArrayList<SpotDefinition> spotDefinitions;

	/**
	 * @param spotDefinitions the spot colours, in the order of their inks
	 */
	public ColorInfo(ArrayList<SpotDefinition> spotDefinitions)
	{
		this.spotDefinitions = spotDefinitions;
	}

	public int getNumSpotColors()
	{
		return spotDefinitions.size();
	}

	public ArrayList<SpotDefinition> getSpotDefinitions()
	{
		return spotDefinitions;
	}
}
