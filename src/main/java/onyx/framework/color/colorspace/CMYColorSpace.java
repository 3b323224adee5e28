/*
 * Three components with no black, typed TYPE_CMY, so fromRGB sets each ink to one minus its RGB
 * channel.
 */
package onyx.framework.color.colorspace;

/** The inks cyan, magenta and yellow. */
public class CMYColorSpace extends OnxColorSpace
{
	public CMYColorSpace()
	{
		super("CMY");
	}
}
