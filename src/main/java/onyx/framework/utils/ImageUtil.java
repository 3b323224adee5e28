package onyx.framework.utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.PixelGrabber;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.media.jai.ImageLayout;
import javax.media.jai.JAI;
import javax.media.jai.ParameterBlockJAI;
import javax.media.jai.PlanarImage;
import javax.media.jai.RasterFactory;
import javax.media.jai.RenderedOp;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

import onyx.framework.activeobject.ActiveObjectDelegateLoop;
import onyx.framework.media.ImageRead;
import onyx.framework.media.jai.CacheManager;
import onyx.framework.media.jai.operator.NotThisColorDescriptor;
import onyx.framework.media.jai.widget.ImagePanel;

public class ImageUtil {

	// Note: Could use ClassLoader.getSystemResource instead.
	/** Returns an ImageIcon, or null if the path was invalid. */
	public static ImageIcon createImageIcon(Class resourceClass,
			String path) {
		return createImageIcon(resourceClass, path, null);
	}

	public static ImageIcon createImageIcon(Class resourceClass,
			String path, Dimension maxDimension) {

		URL imgURL = resourceClass.getResource(path);
		if (imgURL == null) {
			ErrorLog.getInstance().logError(ActiveObjectDelegateLoop.decodeText("") + path);

			// Fall back to a default image
			path = ActiveObjectDelegateLoop.decodeText("");
			imgURL = ImageUtil.class.getResource(path);
		}

		if (imgURL != null) {
			return createImageIcon(new ImageIcon(imgURL), maxDimension);
		} else {
			return null;
		}
	}

	/** Returns an ImageIcon, or null if the inputStream was invalid. */
	public static ImageIcon createImageIcon(InputStream is) {
		return createImageIcon(is, null);
	}

	/** Returns the icon, scaled to fit within maxDimension if one is given. */
	public static ImageIcon createImageIcon(ImageIcon ii,
			Dimension maxDimension) {
		if (maxDimension != null) {
			double scale = Math.min((double) maxDimension.width / ii.getIconWidth(),
					(double) maxDimension.height / ii.getIconHeight());
			Image image = ii.getImage();
			image = image.getScaledInstance((int) (scale * ii.getIconWidth()),
					(int) (scale * ii.getIconHeight()),
					Image.SCALE_SMOOTH);
			ii = new ImageIcon(image);
		}
		return ii;
	}

	/** Returns an ImageIcon, or null if the inputStream was invalid. */
	public static ImageIcon createImageIcon(InputStream is,
			final Dimension maxDimension) {
		if (is == null) {
			return null;
		}
		try {
			ImageIcon ii = null;

			RenderedOp image = ImageRead.readImageIO(is, CacheManager.getCacheHint(ActiveObjectDelegateLoop.decodeText(""))); // Load

			if (image != null) {
				if (maxDimension != null) {
					// NOTE: Possible memory leak! If source and dest is the same, then we have to make sure the source is disposed
					image = JAICreator.createScaleOp(image, maxDimension, null, CacheManager.getCacheHint(ActiveObjectDelegateLoop.decodeText(""))); // Scale
				}
				ii = new ImageIcon(image.getAsBufferedImage()); // Return icon
				image.dispose(); // Dispose image even if not scaled, because it was created during reading operation anyway
			}

			return ii;
		} catch (IOException ex) {
			ErrorLog.getInstance().logError(ActiveObjectDelegateLoop.decodeText(""));
			return null;
		}
	}

	public static void drawDashedLine(Graphics g,
		int x1,
		int y1,
		int x2,
		int y2,
		float dashWidth,
		float spaceWidth,
		Color dashColor,
		Color spaceColor) {

		if (dashColor == null)
			dashColor = new Color(0, 0, 0, 0);
		if (spaceColor == null)
			spaceColor = new Color(0, 0, 0, 0);

		double lineLength = Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1)); // Length of line
		int numPeriods = (int) (lineLength / (dashWidth + spaceWidth)); // Number of dash-space pairs

		// Line vectors
		double dxDash = (dashWidth / lineLength) * (x2 - x1);
		double dxSpace = (spaceWidth / lineLength) * (x2 - x1);
		double dyDash = (dashWidth / lineLength) * (y2 - y1);
		double dySpace = (spaceWidth / lineLength) * (y2 - y1);

		// Line ends
		double dxDash2 = dxDash > 0 ? dxDash - 1 : dxDash < 0 ? dxDash + 1 : dxDash;
		double dxSpace2 = dxSpace > 0 ? dxSpace - 1 : dxSpace < 0 ? dxSpace + 1 : dxSpace;
		double dyDash2 = dyDash > 0 ? dyDash - 1 : dyDash < 0 ? dyDash + 1 : dyDash;
		double dySpace2 = dySpace > 0 ? dySpace - 1 : dySpace < 0 ? dySpace + 1 : dySpace;

		{ // Dashes along the line
			double dashX = x1;
			double dashY = y1;
			g.setColor(dashColor);
			for (int i = 0; i < numPeriods; i++) {
				g.drawLine( (int) dashX, (int) dashY, (int) (dashX + dxDash2), (int) (dashY + dyDash2));
				dashX += (dxDash + dxSpace);
				dashY += (dyDash + dySpace);
			}
		}

		{ // Spaces along the line
			double spaceX = x1 + dxDash;
			double spaceY = y1 + dyDash;
			g.setColor(spaceColor);
			for (int i = 0; i < numPeriods; i++) {
				g.drawLine( (int) spaceX, (int) spaceY, (int) (spaceX + dxSpace2), (int) (spaceY + dySpace2));
				spaceX += (dxDash + dxSpace);
				spaceY += (dyDash + dySpace);
			}
		}

		// Remaining dash (if any) at end of line
		{
			double x3 = x1 + numPeriods * (dxDash + dxSpace); // Measure from (x1,y1)
			double y3 = y1 + numPeriods * (dyDash + dySpace);
			double x4 = x2; // Toward (x2,y2)
			double y4 = y2;

			double remainingLineLength = lineLength - numPeriods * (dashWidth + spaceWidth); // How much is left for remainder of dash/space?
			if (remainingLineLength > 0) { // Dash is still smaller than needed
				g.setColor(dashColor);
				if (remainingLineLength > dashWidth) {
					x4 = x3 + dxDash;
					y4 = y3 + dyDash;
					g.drawLine( (int) x3, (int) y3, (int) x4, (int) y4);

					double x5 = x3 + dxDash;
					double y5 = y3 + dyDash;
					if (remainingLineLength - dashWidth > 0) {
						g.setColor(spaceColor);
						g.drawLine( (int) x5, (int) y5, x2, y2);
					}
				} else {
					g.drawLine( (int) x3, (int) y3, x2, y2);
				}
			}
		}
	}

	public static void drawDashedRectangle(Graphics g,
			int xLeft,
			int yTop,
			int xRight,
			int yBottom,
			float dashWidth,
			float spaceWidth,
			Color dashColor,
			Color spaceColor) {

		drawDashedLine(g, xLeft, yTop, xRight, yTop, dashWidth, spaceWidth, dashColor, spaceColor); // Top Line
		drawDashedLine(g, xLeft, yTop, xLeft, yBottom, dashWidth, spaceWidth, dashColor, spaceColor); // Left Line
		drawDashedLine(g, xRight, yTop, xRight, yBottom, dashWidth, spaceWidth, dashColor, spaceColor); // Right Line
		drawDashedLine(g, xLeft, yBottom, xRight, yBottom, dashWidth, spaceWidth, dashColor, spaceColor); // Bottom Line
	}

	/** Used to call drawDashedRectangle */
	public static void drawDashedRectangle(Graphics g,
		Rectangle r,
		float dashWidth,
		float spaceWidth,
				Color dashColor,
				Color spaceColor) {
			drawDashedRectangle(g, r.x, r.y, r.x+r.width-1, r.y+r.height-1, dashWidth, spaceWidth, dashColor, spaceColor);
	}

	public static void drawColorWheel(Component c, Graphics g, int padding, int ringThickness) {
		int compWidth = c.getWidth();
		int compHeight = c.getHeight();

		int centerX = compWidth >> 1;
		int centerY = compHeight >> 1;

		int outerRadius = Math.min(compWidth - padding, compHeight - padding) >> 1;

		Ellipse2D outerBoundary = new Ellipse2D.Float(centerX - outerRadius, centerY - outerRadius, outerRadius << 1, outerRadius << 1);
		Ellipse2D innerBoundary = new Ellipse2D.Float(centerX - outerRadius + ringThickness, centerY - outerRadius + ringThickness, (outerRadius << 1)
			- (ringThickness << 1), (outerRadius << 1) - (ringThickness << 1));

		double radius;
		double measure;

		for (int y = (int) g.getClipBounds().getY(); y < (int) g.getClipBounds().getY() + g.getClipBounds().height; y++) {
			for (int x = (int) g.getClipBounds().getX(); x < (int) g.getClipBounds().getX() + g.getClipBounds().width; x++) {
				if (!outerBoundary.contains(x, y) || innerBoundary.contains(x, y)) {
					continue;
				}
				measure = Math.atan((double) (y - centerY) / (x - centerX));

				// Get current measure (go counterclockwise)
				if ((x - centerX) < 0 && (y - centerY) < 0) { // Q3 -> (p/2..M..p)
					measure = Math.PI - measure;
				} else if ((x - centerX) >= 0 && (y - centerY) < 0) { // Q4 -> (0..M..p/2)
					measure = 0 - measure;
				} else if ((x - centerX) < 0 && (y - centerY) >= 0) { // Q2 -> (p..M..3p/2)
					measure = Math.PI - measure;
				} else { // Q1 -> (3p/2..M..2p)
					measure = (2 * Math.PI) - measure;
				}
				// Distance from the middle of the ring
				radius = Math.abs(Math.sqrt(Math.pow((x - centerX), 2) + Math.pow((y - centerY), 2)) - (outerRadius - (ringThickness >> 1)));

				Color c1 = new Color(Color.HSBtoRGB((float) (measure / (2 * Math.PI)), 1, 1));

				int R = c1.getRed();
				int G = c1.getGreen();
				int B = c1.getBlue();

				c1 = new Color((int) (R - (radius / (ringThickness >> 1)) * (R >> 1)), (int) (G - (radius / (ringThickness >> 1)) * (G >> 1)), (int) (B - (radius / (ringThickness >> 1))
					* (B >> 1)));

				g.setColor(c1);
				g.drawLine(x, y, x, y);
			}
		}

		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(Color.GRAY);
		g.drawOval(centerX - outerRadius, centerY - outerRadius, outerRadius << 1, outerRadius << 1);
		g.drawOval(centerX - outerRadius + ringThickness, centerY - outerRadius + ringThickness, (outerRadius << 1) - (ringThickness << 1), (outerRadius << 1) - (ringThickness << 1));
	}

	/*---------------------------------------------------------------------------------------------------
	                                    General Image Operations
	---------------------------------------------------------------------------------------------------*/
	// Converts an image to a BufferedImage
	public static BufferedImage toBufferedImage(Image image) {
		if (image instanceof BufferedImage) {
			return (BufferedImage) image;
		}

		// This code ensures that all the pixels in the image are loaded
		image = new ImageIcon(image).getImage();

		boolean hasAlpha = hasAlpha(image);

		// Create a buffered image with a format that's compatible with the screen
		BufferedImage bimage = null;
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		try {
			// Determine the type of transparency of the new buffered image
			int transparency = Transparency.OPAQUE;
			if(hasAlpha){
				transparency = Transparency.TRANSLUCENT;
			}

			// Create the buffered image
			GraphicsDevice gs = ge.getDefaultScreenDevice();
			GraphicsConfiguration gc = gs.getDefaultConfiguration();
			bimage = gc.createCompatibleImage(image.getWidth(null), image.getHeight(null), transparency);
		}catch(HeadlessException e){
			// The system does not have a screen
		}

		if (bimage == null) {
			// Create a buffered image using the default color model
			int type = BufferedImage.TYPE_INT_RGB;
			if(hasAlpha){
				type = BufferedImage.TYPE_INT_ARGB;
			}
			bimage = new BufferedImage(image.getWidth(null), image.getHeight(null), type);
		}

		// Copy image to buffered image
		Graphics g = bimage.createGraphics();

		// Paint the image onto the buffered image
		g.drawImage(image, 0, 0, null);
		g.dispose();

		return bimage;
	}

	// Returns true if an image contains useful alpha data
	public static boolean hasAlpha(Image image){
		// If buffered image, the color model is readily available
		if (image instanceof BufferedImage) {
			return ((BufferedImage)image).getColorModel().hasAlpha();
		}

		// Use a pixel grabber to retrieve the image's color model, grabbing a single pixel is usually sufficient
		PixelGrabber pg = new PixelGrabber(image, 0, 0, 1, 1, false);
		try {
			pg.grabPixels();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}

		// Get the color model, which is not known if the grab was interrupted
		ColorModel cm = pg.getColorModel();
		return cm != null && cm.hasAlpha();
	}

	// Create an image from a buffered image
	public static Image toImage(BufferedImage bi) {
		return Toolkit.getDefaultToolkit().createImage(bi.getSource());
	}

	// Default screen configuration, used to create images compatible with the screen
	// (none without a display, so that the class still loads there)
	private static final GraphicsConfiguration graphicsConfiguration = GraphicsEnvironment.isHeadless() ? null
		: GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();

	public static BufferedImage createOnscreenImage(int width, int height, int transparency) {
		if (graphicsConfiguration == null) {
			return new BufferedImage(width, height, transparency == Transparency.OPAQUE ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
		}
		return graphicsConfiguration.createCompatibleImage(width, height, transparency);
	}

	// Rotate a buffered image (not anti-aliased)
	static volatile long time = 0;
	public static BufferedImage rotateImage(BufferedImage _src, double degrees, GraphicsConfiguration gc) {
		double sin = Math.abs(Math.sin(Math.toRadians(degrees))), cos = Math.abs(Math.cos(Math.toRadians(degrees)));
		int w = _src.getWidth();
		int h = _src.getHeight();
		int neww = (int) Math.floor(w * cos + h * sin);
		int newh = (int) Math.floor(h * cos + w * sin);
		BufferedImage result = gc.createCompatibleImage(neww, newh, _src.getColorModel().getTransparency());
		Graphics2D g = result.createGraphics();
		g.translate((neww - w) >> 1, (newh - h) >> 1);
		g.rotate(Math.toRadians(degrees), w >> 1, h >> 1);
		g.drawRenderedImage(_src, null);
		g.dispose();
		return result;
	}

	/*---------------------------------------------------------------------------------------------------
	                                    JAI Image Operations
	---------------------------------------------------------------------------------------------------*/
	public static void displayImage(Raster image,
	                                ColorModel colorModel,
	                                String title,
	                                Dimension dim) {
		displayImage(image, colorModel, title, dim, null);
	}

	public static void displayImage(Raster image,
	                                ColorModel colorModel,
	                                String title,
	                                Dimension dim,
	                                Point where) {

		if (colorModel == null) {
			colorModel = ColorModel.getRGBdefault();
		}
		WritableRaster wr = RasterFactory.createWritableRaster(image.getSampleModel(), image.getDataBuffer(), null);
		BufferedImage bufImage = new BufferedImage(colorModel, wr, false, null);
		displayImage(bufImage, title, dim, where);
	}

	public static void displayImage(WritableRaster image,
	                                ColorModel colorModel,
	                                String title,
	                                Dimension dim) {
		displayImage(image, colorModel, title, dim, null);
	}

	public static void displayImage(WritableRaster image,
			ColorModel colorModel,
			String title,
			Dimension dim,
			Point where) {
		if (colorModel == null) {
			colorModel = ColorModel.getRGBdefault();
		}
		BufferedImage bufImage = new BufferedImage(colorModel, image, false, null);
		displayImage(bufImage, title, dim, where);
	}

	public static void displayImage(RenderedImage image,
                                String title) {
		displayImage(image, title, null, null);
	}

	public static void displayImage(RenderedImage image,
	                                String title,
	                                Dimension dim) {
		displayImage(image, title, dim, null);
	}

	public static void displayImage(RenderedImage image,
	                                String title,
	                                Dimension dim,
	                                Point where) {

		if (image == null)
			return;

		JFrame frame = new JFrame(title);

		JComponent panel;
		if (dim == null) {
			panel = new ImagePanel(image);
		} else {
			panel = new ImagePanel(image, dim);
		}

		frame.add(panel);

		frame.setSize(panel.getWidth() + 15, panel.getHeight() + 32);
		if (where != null) {
			frame.setLocation(where.x, where.y);
		}
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		frame.setVisible(true);
	}

	// Display each band of an image in its own window
	@SuppressWarnings("unused")
	public static void displayLevels(PlanarImage image,
		String title,
			Dimension dim) {

		PlanarImage[] source = new PlanarImage[image.getNumBands()];

		int[] bits = image.getColorModel().getComponentSize();
		for (int b = 0; b < source.length; b++) {
			ColorSpace cs = ColorSpace.getInstance(ColorSpace.CS_GRAY);
			ColorModel cm = new ComponentColorModel(cs, new int[] { bits[b] },
				false, false, Transparency.OPAQUE,
				DataBuffer.TYPE_BYTE);

			ImageLayout layout = new ImageLayout();
			layout.setColorModel(cm);
			layout.setSampleModel(cm.createCompatibleSampleModel(64, 64));
			RenderingHints hints = new RenderingHints(JAI.KEY_IMAGE_LAYOUT, layout);

			ParameterBlockJAI paramBlock = new ParameterBlockJAI(ActiveObjectDelegateLoop.decodeText(""));
			int[] band = { b };
			paramBlock.setSource(image, 0);
			paramBlock.setParameter(ActiveObjectDelegateLoop.decodeText(""), band);

			source[b] = JAI.create(ActiveObjectDelegateLoop.decodeText(""), paramBlock, hints);

			ParameterBlockJAI paramBlockTo8Bit = new ParameterBlockJAI(ActiveObjectDelegateLoop.decodeText(""));
			paramBlockTo8Bit.setSource(source[b], 0);
			paramBlockTo8Bit.setParameter(ActiveObjectDelegateLoop.decodeText(""), 0);
			source[b] = JAI.create(ActiveObjectDelegateLoop.decodeText(""), paramBlockTo8Bit, hints);

			int maxColor = (int) (Math.pow(2, image.getColorModel().getComponentSize(0)));
			if (maxColor < 4) { // Limit to black&white
				for (int i = 0; i < maxColor; i++) {
					PlanarImage piColorTest = source[b];

					ArrayList<Integer> testBand = new ArrayList<Integer>();
					testBand.add(b);

					NotThisColorDescriptor.initialize();

					ParameterBlockJAI paramBlockJAI = new ParameterBlockJAI(ActiveObjectDelegateLoop.decodeText(""));
					paramBlockJAI.setSource(piColorTest, 0);
					paramBlockJAI.setParameter(ActiveObjectDelegateLoop.decodeText(""), testBand);

					PlanarImage piOff = JAI.create(ActiveObjectDelegateLoop.decodeText(""), paramBlockJAI);

					displayImage(piOff, title + ActiveObjectDelegateLoop.decodeText("") + b + ActiveObjectDelegateLoop.decodeText("") + ActiveObjectDelegateLoop.decodeText("") + i + ActiveObjectDelegateLoop.decodeText(""),
						new Dimension(500, 500));
				}
			} else {
				displayImage(source[b], title + ActiveObjectDelegateLoop.decodeText("") + b + ActiveObjectDelegateLoop.decodeText(""), new Dimension(500, 500));
			}
		}
	}

	// Convert planar image to a buffered image provided a buffered image type
	public static BufferedImage planarToBufferedImage(PlanarImage medImage, int type) {
		BufferedImage buffered = new BufferedImage(medImage.getWidth(), medImage.getHeight(), type);
		Graphics2D g2d = (Graphics2D)buffered.getGraphics();
		g2d.drawRenderedImage(medImage, new AffineTransform());
		g2d.dispose();
		return buffered;
	}

	// Convert planar image to a buffered image, using the same type as the color model's transparency
	public static BufferedImage planarToBufferedImage(PlanarImage medImage) {
		BufferedImage buffered = createOnscreenImage(medImage.getWidth(), medImage.getHeight(), medImage.getColorModel().getTransparency());
		Graphics2D g2d = buffered.createGraphics();
		g2d.drawRenderedImage(medImage, new AffineTransform());
		g2d.dispose();
		return buffered;
	}

	// Convert planar image to a buffered image with maximum boundaries and scaling
	public static BufferedImage planarToBufferedImage(PlanarImage medImage, int width, int height, boolean keepScale) {

		// Scale
		float scaleX = (float)((double) width / medImage.getWidth());
		float scaleY = (float)((double) height / medImage.getHeight());
		float scale = scaleX<scaleY?scaleX:scaleY;

		RenderedOp scaledImage;
		if (keepScale) {
			scaledImage = JAICreator.createScaleOp(medImage, scale, scale, null, null);
		}
		else {
			scaledImage = JAICreator.createScaleOp(medImage, scaleX, scaleY, null, null);
		}
		return planarToBufferedImage(scaledImage);
	}

	// Returns a copy of the source, where all pixels of the source color are replaced by the mask color
	@SuppressWarnings("unused")
	public static BufferedImage maskPreviewColor(BufferedImage source, int[] sourceColor, int[] maskColor) {
		BufferedImage copy = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = (Graphics2D)copy.getGraphics();
		g.drawImage(source, null, null);
		g.dispose();

		int[] pixel = new int[4];
		WritableRaster aRaster = copy.getRaster();

		for (int x = 0; x < aRaster.getWidth(); x++) {
			for (int y = 0; y < aRaster.getHeight(); y++) {
				pixel = aRaster.getPixel(x, y, pixel);

				boolean match = true; // assume it's a match
				assert pixel.length == sourceColor.length;
				for (int i = 0; i < pixel.length; i++) {
					if (pixel[i] != sourceColor[i]) { // ...unless it's different
						match = false;
					}
				}

				if (match) {
					aRaster.setPixel(x, y, maskColor);
				}
			}
		}
		return copy;
	}

} // End ImageUtil
