/*
 * Wraps JAI's ImageRead operation in one static call that takes a stream and optional hints and
 * reports read failures as a checked IOException.
 */
package onyx.framework.media;

import java.awt.RenderingHints;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import javax.media.jai.JAI;
import javax.media.jai.ParameterBlockJAI;
import javax.media.jai.RenderedOp;

/**
 * Reads images through JAI's ImageRead operation
 */
public class ImageRead
{
	/**
	 * @param is the image's data, in a format that Java's Image I/O reads
	 * @param hints the hints of the read operation, or null
	 * @return the image read
	 * @throws IOException where the stream cannot be read or holds no image that a reader knows
	 */
	public static RenderedOp readImageIO(InputStream is, RenderingHints hints) throws IOException
	{
		ParameterBlockJAI paramBlock = new ParameterBlockJAI("ImageRead");
		paramBlock.setParameter("Input", is);
		try
		{
			// The hints go straight to JAI.create, so null hints, such as CacheManager hands out,
			// pass through unchanged.
			return JAI.create("ImageRead", paramBlock, hints);
		}
		catch (UncheckedIOException e)
		{
			// The cause of an UncheckedIOException is always an IOException, so this rethrows the
			// checked exception that the signature declares.
			throw e.getCause();
		}
	}
}
