/*
 * Replacement for JAI's JAI class (javax.media.jai is served by no registry here): a registry of named image
 * operations that create runs with Java2D. It knows "Scale" and "ImageRead" (Java's Image I/O); others are
 * registered by their descriptors. A name it does not know is refused with an IllegalArgumentException, as
 * JAI refuses it.
 */
package javax.media.jai;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.awt.image.renderable.RenderedImageFactory;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Creates images by named operations
 */
public final class JAI
{
	/** Hint whose value, an ImageLayout, gives the colour model of an operation's result */
	public static final RenderingHints.Key KEY_IMAGE_LAYOUT = new RenderingHints.Key(1)
	{
		public boolean isCompatibleValue(Object value)
		{
			return value instanceof ImageLayout;
		}
	};

	private static final Map<String, Operation> operations = new ConcurrentHashMap<String, Operation>();

	static
	{
		// Scale takes only three parameters here, unlike JAI's Scale, which also takes xTrans and
		// yTrans and gives interpolation as an Interpolation object; here interpolation is a
		// RenderingHints value.
		registerOperation("Scale", new String[] { "xScale", "yScale", "interpolation" },
				new Object[] { 1.0f, 1.0f, null }, JAI::scale);
		registerOperation("ImageRead", new String[] { "Input" }, new Object[] { null }, JAI::read);
	}

	/**
	 * Registers an operation under a name, its case aside.
	 *
	 * @param factory renders the operation's result into a BufferedImage
	 */
	public static void registerOperation(String name, String[] paramNames, Object[] paramDefaults,
			RenderedImageFactory factory)
	{
		operations.put(name.toLowerCase(Locale.ROOT), new Operation(paramNames, paramDefaults, factory));
	}

	/**
	 * @throws IllegalArgumentException where no operation of that name is registered
	 */
	static Operation getOperation(String name)
	{
		Operation operation = operations.get(name.toLowerCase(Locale.ROOT));
		if (operation == null)
		{
			throw new IllegalArgumentException("No operation named \"" + name + "\" is registered");
		}
		return operation;
	}

	public static RenderedOp create(String operationName, ParameterBlock args)
	{
		return create(operationName, args, null);
	}

	/**
	 * Runs an operation.
	 *
	 * @param hints may hold KEY_IMAGE_LAYOUT, whose colour model the result takes where its raster suits it
	 * @throws IllegalArgumentException where no operation of that name is registered
	 */
	public static RenderedOp create(String operationName, ParameterBlock args, RenderingHints hints)
	{
		BufferedImage image = (BufferedImage) getOperation(operationName).factory.create(args, hints);
		ImageLayout layout = hints == null ? null : (ImageLayout) hints.get(KEY_IMAGE_LAYOUT);
		if (layout != null && layout.colorModel != null && layout.colorModel.isCompatibleRaster(image.getRaster()))
		{
			image = new BufferedImage(layout.colorModel, image.getRaster(), layout.colorModel.isAlphaPremultiplied(), null);
		}
		return new RenderedOp(image);
	}

	/** Scales the source by xScale and yScale, with the interpolation given as a RenderingHints value */
	private static RenderedImage scale(ParameterBlock args, RenderingHints hints)
	{
		RenderedImage source = args.getRenderedSource(0);
		int width = Math.max(1, Math.round(source.getWidth() * ((Number) args.getObjectParameter(0)).floatValue()));
		int height = Math.max(1, Math.round(source.getHeight() * ((Number) args.getObjectParameter(1)).floatValue()));
		ColorModel colorModel = source.getColorModel();
		BufferedImage result = new BufferedImage(colorModel, colorModel.createCompatibleWritableRaster(width, height),
				colorModel.isAlphaPremultiplied(), null);
		Graphics2D g = result.createGraphics();
		if (args.getObjectParameter(2) != null)
		{
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, args.getObjectParameter(2));
		}
		g.drawRenderedImage(source, AffineTransform.getScaleInstance((double) width / source.getWidth(),
				(double) height / source.getHeight()));
		g.dispose();
		return result;
	}

	/** Reads the image in the InputStream given as Input through Java's Image I/O */
	private static RenderedImage read(ParameterBlock args, RenderingHints hints)
	{
		try
		{
			// Only an InputStream is taken here, while JAI's ImageRead also takes inputs such as a
			// File or an ImageInputStream; any other input fails this cast.
			BufferedImage image = ImageIO.read((InputStream) args.getObjectParameter(0));
			if (image == null)
			{
				throw new IOException("No image reader knows the stream's format");
			}
			return image;
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	/** A registered operation: its parameters' names and defaults and what renders it */
	static class Operation
	{
		final String[] paramNames;

		final Object[] paramDefaults;

		final RenderedImageFactory factory;

		Operation(String[] paramNames, Object[] paramDefaults, RenderedImageFactory factory)
		{
			this.paramNames = paramNames;
			this.paramDefaults = paramDefaults;
			this.factory = factory;
		}

		/**
		 * @throws IllegalArgumentException where the operation has no parameter of that name
		 */
		int indexOf(String paramName)
		{
			for (int i = 0; i < paramNames.length; i++)
			{
				if (paramNames[i].equalsIgnoreCase(paramName))
				{
					return i;
				}
			}
			throw new IllegalArgumentException("No parameter named \"" + paramName + "\"");
		}
	}
}
