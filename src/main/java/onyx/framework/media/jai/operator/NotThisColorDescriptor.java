/*
 * Builds a byte-grey mask from a source image in one pass over every pixel and every listed band;
 * initialize registers the operation so that JAI.create can find it by name.
 */
package onyx.framework.media.jai.operator;

import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.awt.image.renderable.ParameterBlock;
import java.util.List;

import javax.media.jai.JAI;

/**
 * The JAI operation "NotThisColor": a grey mask of its source, white where a pixel is not black in the given
 * bands (one of its samples there is not zero), black where it is.
 * Parameter: "bands", a List of band numbers.
 */
public class NotThisColorDescriptor
{
	/**
	 * Registers the operation with JAI
	 */
	public static void initialize()
	{
		// Registers one parameter, "bands", with no default; create produces each result and
		// ignores the hints.
		JAI.registerOperation("NotThisColor", new String[] { "bands" }, new Object[] { null },
				NotThisColorDescriptor::create);
	}

	private static RenderedImage create(ParameterBlock args, RenderingHints hints)
	{
		// The source may start at a nonzero minX and minY; the offsets below read from there,
		// while the mask starts at 0, 0.
		Raster source = args.getRenderedSource(0).getData();
		List<?> bands = (List<?>) args.getObjectParameter(0);
		// A new image's samples start at zero, so pixels that no listed band marks stay black.
		BufferedImage mask = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
		WritableRaster maskRaster = mask.getRaster();
		for (int y = 0; y < source.getHeight(); y++)
		{
			for (int x = 0; x < source.getWidth(); x++)
			{
				for (Object band : bands)
				{
					// Example with bands [0, 2]: pixel (0, 9, 0) stays 0 and pixel (3, 0, 0)
					// becomes 255. Each entry must be an Integer, and an empty list leaves the
					// mask all black.
					if (source.getSample(source.getMinX() + x, source.getMinY() + y, (Integer) band) != 0)
					{
						maskRaster.setSample(x, y, 0, 255);
					}
				}
			}
		}
		return mask;
	}
}
