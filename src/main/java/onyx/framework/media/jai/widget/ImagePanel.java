/*
 * Draws a fixed image scaled uniformly to the panel's current size, anchored at the top left; the
 * size given at construction is only the preferred and initial size.
 */
package onyx.framework.media.jai.widget;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.RenderedImage;

import javax.swing.JComponent;

/**
 * Shows an image, scaled to fit the panel with its proportions kept
 */
public class ImagePanel extends JComponent
{
	private static final long serialVersionUID = 1L;

	private final RenderedImage image;

	/**
	 * A panel of the image's size
	 */
	public ImagePanel(RenderedImage image)
	{
		this(image, new Dimension(image.getWidth(), image.getHeight()));
	}

	/**
	 * A panel of the given size
	 */
	public ImagePanel(RenderedImage image, Dimension size)
	{
		this.image = image;
		setPreferredSize(size);
		// Sets the size too, so the panel has one before a layout manager assigns it.
		setSize(size);
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		// Example: a 200x100 panel and a 400x100 image give scale min(0.5, 1) = 0.5, so the image
		// is drawn at 200x50.
		double scale = Math.min((double) getWidth() / image.getWidth(), (double) getHeight() / image.getHeight());
		AffineTransform transform = AffineTransform.getScaleInstance(scale, scale);
		// The translation is applied after scaling and moves the image's minX, minY corner to the
		// panel's origin.
		transform.preConcatenate(AffineTransform.getTranslateInstance(-image.getMinX() * scale, -image.getMinY() * scale));
		((Graphics2D) g).drawRenderedImage(image, transform);
	}
}
