/*
 * Five components in letter order, typed TYPE_5CLR; fromRGB leaves red at 0.
 */
package onyx.framework.color.colorspace;

/** The inks cyan, magenta, yellow, black and red. */
public class CMYKRColorSpace extends OnxColorSpace
{
	public CMYKRColorSpace()
	{
		super("CMYKR");
	}
}
