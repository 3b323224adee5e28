/*
 * Four components, typed TYPE_CMYK: the set whose fromRGB result toRGB maps back to the same RGB,
 * up to float rounding.
 */
package onyx.framework.color.colorspace;

/** The inks cyan, magenta, yellow and black. */
public class CMYKColorSpace extends OnxColorSpace
{
	public CMYKColorSpace()
	{
		super("CMYK");
	}
}
