/*
 * Six components in letter order, typed TYPE_6CLR; fromRGB leaves orange and red at 0.
 */
package onyx.framework.color.colorspace;

/** The inks cyan, magenta, yellow, black, orange and red. */
public class CMYKORColorSpace extends OnxColorSpace
{
	public CMYKORColorSpace()
	{
		super("CMYKOR");
	}
}
