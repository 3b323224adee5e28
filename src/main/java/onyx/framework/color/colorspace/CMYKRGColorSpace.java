/*
 * Six components in letter order, typed TYPE_6CLR; fromRGB leaves red and green at 0.
 */
package onyx.framework.color.colorspace;

/** The inks cyan, magenta, yellow, black, red and green. */
public class CMYKRGColorSpace extends OnxColorSpace
{
	public CMYKRGColorSpace()
	{
		super("CMYKRG");
	}
}
