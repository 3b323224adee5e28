/*
 * One component, typed TYPE_GRAY; with no cyan, fromRGB sets it to one minus the average of the
 * three RGB channels.
 */
package onyx.framework.color.colorspace;

/** The inks black. */
public class KColorSpace extends OnxColorSpace
{
	public KColorSpace()
	{
		super("K");
	}
}
