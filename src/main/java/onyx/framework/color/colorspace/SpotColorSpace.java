/*
 * Builds its ink string from the backing letters plus one S per spot colour, so the spot
 * components come last; toRGB ignores them and fromRGB leaves them at 0.
 */
package onyx.framework.color.colorspace;

/** An ink set with spot colours after its inks: the backing colour space plus a number of spot colours. */
public class SpotColorSpace extends OnxColorSpace
{
	private final OnxColorSpace backing;
	private final int numSpotColors;

	public SpotColorSpace(OnxColorSpace backing, int numSpotColors)
	{
		super(backing.inks + "S".repeat(numSpotColors));
		this.backing = backing;
		this.numSpotColors = numSpotColors;
	}

	public OnxColorSpace getBackingColorSpace()
	{
		return backing;
	}

	public int getNumSpotColors()
	{
		return numSpotColors;
	}
}
