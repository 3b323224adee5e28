/*
 * Builds JAI Scale operations, either from explicit factors or from a box the image must fit in.
 */
package onyx.framework.utils;

import java.awt.Dimension;
import java.awt.RenderingHints;

import javax.media.jai.JAI;
import javax.media.jai.ParameterBlockJAI;
import javax.media.jai.PlanarImage;
import javax.media.jai.RenderedOp;

/**
 * Creates JAI operations
 */
public class JAICreator
{
	/**
	 * Scales an image to fit within a size, its proportions kept.
	 *
	 * @param interpolation a RenderingHints.VALUE_INTERPOLATION_ value, or null for the nearest neighbour
	 * @param hints the hints of the operation, or null
	 */
	public static RenderedOp createScaleOp(RenderedOp src, Dimension maxDimension, Object interpolation, RenderingHints hints)
	{
		// The smaller ratio is used for both axes, so the result fits inside the box. Example: a
		// 400x200 image in a 100x100 box gives min(0.25, 0.5) = 0.25, so the result is 100x50. A
		// ratio above 1 enlarges the image.
		float scale = Math.min((float) maxDimension.width / src.getWidth(), (float) maxDimension.height / src.getHeight());
		return createScaleOp(src, scale, scale, interpolation, hints);
	}

	/**
	 * Scales an image by a factor for each direction.
	 *
	 * @param interpolation a RenderingHints.VALUE_INTERPOLATION_ value, or null for the nearest neighbour
	 * @param hints the hints of the operation, or null
	 */
	public static RenderedOp createScaleOp(PlanarImage src, float scaleX, float scaleY, Object interpolation, RenderingHints hints)
	{
		ParameterBlockJAI paramBlock = new ParameterBlockJAI("Scale");
		paramBlock.setSource(src, 0);
		paramBlock.setParameter("xScale", scaleX);
		paramBlock.setParameter("yScale", scaleY);
		paramBlock.setParameter("interpolation", interpolation);
		// JAI builds the operation lazily: the returned RenderedOp computes pixels only when they
		// are requested.
		return JAI.create("Scale", paramBlock, hints);
	}
}
