/*
 * Six components in letter order, typed TYPE_6CLR; fromRGB leaves orange and blue at 0.
 */
package onyx.framework.color.colorspace;

/** The inks cyan, magenta, yellow, black, orange and blue. */
public class CMYKOBColorSpace extends OnxColorSpace
{
	public CMYKOBColorSpace()
	{
		super("CMYKOB");
	}
}
