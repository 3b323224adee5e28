/*
 * Replacement for JAI's ImageLayout (javax.media.jai is served by no registry here): the colour model and
 * sample model asked of an operation's result through the hint JAI.KEY_IMAGE_LAYOUT.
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

	/** kept as asked; the replacement renders each image as one tile of its own sample model */
	SampleModel sampleModel;

	public void setColorModel(ColorModel colorModel)
	{
		this.colorModel = colorModel;
	}

	public void setSampleModel(SampleModel sampleModel)
	{
		this.sampleModel = sampleModel;
	}
}
