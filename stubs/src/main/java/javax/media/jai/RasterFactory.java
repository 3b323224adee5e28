/*
 * Replacement for JAI's RasterFactory (javax.media.jai is served by no registry here): creates rasters
 * through java.awt.image.Raster.
 */
package javax.media.jai;

import java.awt.Point;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;

/**
 * Creates rasters
 */
public class RasterFactory
{
	/**
	 * @param location the raster's upper left corner, (0, 0) where null
	 */
	public static WritableRaster createWritableRaster(SampleModel sampleModel, DataBuffer dataBuffer, Point location)
	{
		return Raster.createWritableRaster(sampleModel, dataBuffer, location);
	}
}
