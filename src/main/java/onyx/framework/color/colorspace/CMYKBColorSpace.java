/*
 * Five components in letter order, typed TYPE_5CLR by OnxColorSpace; fromRGB leaves blue at 0.
 */
package onyx.framework.color.colorspace;

/** The inks cyan, magenta, yellow, black and blue. */
public class CMYKBColorSpace extends OnxColorSpace
{
	public CMYKBColorSpace()
	{
		super("CMYKB");
	}
}
