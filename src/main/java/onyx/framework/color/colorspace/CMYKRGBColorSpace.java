/*
 * Seven components in letter order, typed TYPE_7CLR; fromRGB leaves red, green and blue at 0.
 */
package onyx.framework.color.colorspace;

/** The inks cyan, magenta, yellow, black, red, green and blue. */
public class CMYKRGBColorSpace extends OnxColorSpace
{
	public CMYKRGBColorSpace()
	{
		super("CMYKRGB");
	}
}
