/*
 * Five components in letter order, typed TYPE_5CLR; fromRGB leaves green at 0.
 */
package onyx.framework.color.colorspace;

/** The inks cyan, magenta, yellow, black and green. */
public class CMYKGColorSpace extends OnxColorSpace
{
	public CMYKGColorSpace()
	{
		super("CMYKG");
	}
}
