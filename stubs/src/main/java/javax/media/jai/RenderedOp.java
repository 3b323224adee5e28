/*
 * Replacement for JAI's RenderedOp (javax.media.jai is served by no registry here): the result of an
 * operation that JAI.create ran, rendered at once with Java2D.
 */
package javax.media.jai;

import java.awt.image.BufferedImage;

/**
 * The rendered result of a named operation
 */
public class RenderedOp extends PlanarImage
{
	private final BufferedImage rendering;

	/**
	 * Not public here, unlike JAI's RenderedOp constructors.
	 */
	RenderedOp(BufferedImage rendering)
	{
		this.rendering = rendering;
	}

	protected BufferedImage getRendering()
	{
		return rendering;
	}
}
