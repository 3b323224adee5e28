/*
 * Six components in letter order, typed TYPE_6CLR; fromRGB leaves orange and green at 0.
 */
package onyx.framework.color.colorspace;

/** The inks cyan, magenta, yellow, black, orange and green. */
public class CMYKOGColorSpace extends OnxColorSpace
{
	public CMYKOGColorSpace()
	{
		super("CMYKOG");
	}
}
