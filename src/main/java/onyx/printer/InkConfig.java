/*
 * Describes a set of inks by the colour space they print in. The ink count is the space's
 * component count. The spot colour count comes from a SpotColorSpace and is 0 for any other space.
 * photometric is stored as given and only handed back.
 */
package onyx.printer;

import java.awt.color.ColorSpace;

import onyx.framework.color.colorspace.SpotColorSpace;

/**
 * The inks of a media or mode, told by the colour space they print in
 */
public class InkConfig
{
	private final ColorSpace colorSpace;
	private final int photometric;

	/**
	 * @param colorSpace the colour space of the inks, spot colours included
	 * @param photometric 0 for ink values, else the kind of photometric data the printer takes
	 */
	public InkConfig(ColorSpace colorSpace, int photometric)
	{
		this.colorSpace = colorSpace;
		this.photometric = photometric;
	}

	/**
	 * @return the number of inks, spot colours included
	 */
	public int getNumColors()
	{
		return colorSpace.getNumComponents();
	}

	/**
	 * @return the number of spot colours
	 */
	public int getNumSpotColors()
	{
		// For example, a plain four-component space gives 4 colours and 0 spot colours.
		return colorSpace instanceof SpotColorSpace ? ((SpotColorSpace) colorSpace).getNumSpotColors() : 0;
	}

	public int getPhotometric()
	{
		return photometric;
	}

	/**
	 * @return the colour space of the inks
	 */
	public ColorSpace getCompatibleColorSpace()
	{
		return colorSpace;
	}
}
