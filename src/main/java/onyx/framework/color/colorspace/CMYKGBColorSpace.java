/*
 * Six components in letter order, typed TYPE_6CLR; fromRGB leaves green and blue at 0.
 */
package onyx.framework.color.colorspace;

/** The inks cyan, magenta, yellow, black, green and blue. */
public class CMYKGBColorSpace extends OnxColorSpace
{
	public CMYKGBColorSpace()
	{
		super("CMYKGB");
	}
}
