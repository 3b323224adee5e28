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
 * The JAI operation "NotThisColor": a grey mask of its source, white where a pixel's samples in the given
 * bands differ from the given colour (black by default), black where they are that colour.
 * Parameters: "bands" (a List of band numbers) and "color" (the samples of those bands, or null for zeros).
 */
public class NotThisColorDescriptor
{
	/**
	 * Registers the operation with JAI
	 */
	public static void initialize()
	{
		JAI.registerOperation("NotThisColor", new String[] { "bands", "color" }, new Object[] { null, null },
				NotThisColorDescriptor::create);
	}

	private static RenderedImage create(ParameterBlock args, RenderingHints hints)
	{
		Raster source = args.getRenderedSource(0).getData();
		List<?> bands = (List<?>) args.getObjectParameter(0);
		int[] color = (int[]) args.getObjectParameter(1);
		BufferedImage mask = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
		WritableRaster maskRaster = mask.getRaster();
		for (int y = 0; y < source.getHeight(); y++)
		{
			for (int x = 0; x < source.getWidth(); x++)
			{
				for (int i = 0; i < bands.size(); i++)
				{
					int sample = source.getSample(source.getMinX() + x, source.getMinY() + y, (Integer) bands.get(i));
					if (sample != (color == null ? 0 : color[i]))
					{
						maskRaster.setSample(x, y, 0, 255);
					}
				}
			}
		}
		return mask;
	}
}
