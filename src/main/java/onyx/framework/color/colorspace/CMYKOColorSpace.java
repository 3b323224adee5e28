/*
 * Five components in letter order, typed TYPE_5CLR; fromRGB leaves orange at 0.
 */
package onyx.framework.color.colorspace;

/** The inks cyan, magenta, yellow, black and orange. */
public class CMYKOColorSpace extends OnxColorSpace
{
	public CMYKOColorSpace()
	{
		super("CMYKO");
	}
}
