/*
 * Seven components in letter order, typed TYPE_7CLR; fromRGB leaves orange, green and blue at 0.
 */
package onyx.framework.color.colorspace;

/** The inks cyan, magenta, yellow, black, orange, green and blue. */
public class CMYKOGBColorSpace extends OnxColorSpace
{
	public CMYKOGBColorSpace()
	{
		super("CMYKOGB");
	}
}
