/*
 * Seven components in letter order, typed TYPE_7CLR; fromRGB leaves orange, red and blue at 0.
 */
package onyx.framework.color.colorspace;

/** The inks cyan, magenta, yellow, black, orange, red and blue. */
public class CMYKORBColorSpace extends OnxColorSpace
{
	public CMYKORBColorSpace()
	{
		super("CMYKORB");
	}
}
