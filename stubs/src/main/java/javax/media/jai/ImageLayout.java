/*
 * Replacement for JAI's ImageLayout (javax.media.jai is served by no registry here): the colour model
 * asked of an operation's result through the hint JAI.KEY_IMAGE_LAYOUT.
 */
package javax.media.jai;

import java.awt.image.ColorModel;
import java.awt.image.SampleModel;

/**
 * The layout asked of an operation's result
 */
public class ImageLayout
{
	ColorModel colorModel;

	/**
	 * Returns nothing here, unlike JAI, whose setter returns the layout.
	 */
	public void setColorModel(ColorModel colorModel)
	{
		this.colorModel = colorModel;
	}

	/** Not kept: the replacement renders each result in a sample model of its own */
	public void setSampleModel(SampleModel sampleModel)
	{
	}
}
