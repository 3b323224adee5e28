/*
 * Six components in letter order, typed TYPE_6CLR; fromRGB leaves red and blue at 0.
 */
package onyx.framework.color.colorspace;

/** The inks cyan, magenta, yellow, black, red and blue. */
public class CMYKRBColorSpace extends OnxColorSpace
{
	public CMYKRBColorSpace()
	{
		super("CMYKRB");
	}
}
