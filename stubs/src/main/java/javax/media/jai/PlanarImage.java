/*
 * Replacement for JAI's PlanarImage (javax.media.jai is served by no registry here): a RenderedImage whose
 * pixels are held in one Java2D BufferedImage, the rendering of its subclass.
 */
package javax.media.jai;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.util.Vector;

/**
 * An image of the JAI replacement, read through its rendering
 */
public abstract class PlanarImage implements RenderedImage
{
	/**
	 * @return the image's pixels
	 */
	protected abstract BufferedImage getRendering();

	public int getNumBands()
	{
		return getSampleModel().getNumBands();
	}

	public BufferedImage getAsBufferedImage()
	{
		// Hands back the rendering itself, so writing to it changes this image; JAI's PlanarImage
		// returns a copy.
		return getRendering();
	}

	/**
	 * Frees what the rendering holds beside its pixels
	 */
	public void dispose()
	{
		getRendering().flush();
	}

	public Vector<RenderedImage> getSources()
	{
		return null;
	}

	public Object getProperty(String name)
	{
		return getRendering().getProperty(name);
	}

	public String[] getPropertyNames()
	{
		return getRendering().getPropertyNames();
	}

	public ColorModel getColorModel()
	{
		return getRendering().getColorModel();
	}

	public SampleModel getSampleModel()
	{
		return getRendering().getSampleModel();
	}

	public int getWidth()
	{
		return getRendering().getWidth();
	}

	public int getHeight()
	{
		return getRendering().getHeight();
	}

	public int getMinX()
	{
		return 0;
	}

	public int getMinY()
	{
		return 0;
	}

	public int getNumXTiles()
	{
		// Here there is always one tile covering the whole image, while a JAI image may be split
		// into a grid of tiles.
		return 1;
	}

	public int getNumYTiles()
	{
		return 1;
	}

	public int getMinTileX()
	{
		return 0;
	}

	public int getMinTileY()
	{
		return 0;
	}

	public int getTileWidth()
	{
		return getWidth();
	}

	public int getTileHeight()
	{
		return getHeight();
	}

	public int getTileGridXOffset()
	{
		return 0;
	}

	public int getTileGridYOffset()
	{
		return 0;
	}

	public Raster getTile(int tileX, int tileY)
	{
		return getRendering().getTile(tileX, tileY);
	}

	public Raster getData()
	{
		return getRendering().getData();
	}

	public Raster getData(Rectangle rect)
	{
		return getRendering().getData(rect);
	}

	public WritableRaster copyData(WritableRaster raster)
	{
		return getRendering().copyData(raster);
	}
}
