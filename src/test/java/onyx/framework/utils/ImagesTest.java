/*
 * Tests ImageUtil's icon loading, drawing, image conversions and JAI-based scaling, mostly on
 * images built in memory by png. One test writes a resource beside the compiled class so that it
 * can be loaded through Class.getResource, and removes it afterwards. Another starts a second JVM
 * in headless mode running main, so loading ImageUtil and Resolution without a display is checked
 * in a process of its own.
 */
package onyx.framework.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;
import javax.media.jai.RenderedOp;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

import onyx.framework.media.ImageRead;

import org.junit.Test;

/**
 * ImageUtil's icons, drawing, conversions and its JAI operations (through JAICreator and the JAI replacement).
 */
public class ImagesTest
{
	/**
	 * Encodes a width by height image filled with one colour as PNG bytes, so each read gets a
	 * fresh stream.
	 */
	private static byte[] png(int width, int height, Color color) throws Exception
	{
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, width, height);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	@Test
	public void iconsComeFromResourcesAndStreamsScaledToFit() throws Exception
	{
		// The icon goes into the folder the test class was loaded from, so the lookup by class and
		// name finds it; File(URI) accepts only a file URI, so this needs classes loaded from a
		// folder.
		File resource = new File(new File(ImagesTest.class.getResource("ImagesTest.class").toURI()).getParentFile(), "icon.png");
		ImageIO.write(ImageIO.read(new ByteArrayInputStream(png(40, 20, Color.RED))), "png", resource);
		try
		{
			// A 40 by 20 image fitted into 10 by 10 keeps its proportions: the width limits the
			// scale to 10 / 40 = 0.25, which gives 10 by 5.
			ImageIcon icon = ImageUtil.createImageIcon(ImagesTest.class, "icon.png", new Dimension(10, 10));
			assertEquals(10, icon.getIconWidth());
			assertEquals(5, icon.getIconHeight());
		}
		finally
		{
			// Deleted in finally so that a failed assertion does not leave the resource in the
			// class folder.
			resource.delete();
		}

		// Without a size, the icon keeps the image's own width of 40.
		ImageIcon read = ImageUtil.createImageIcon(new ByteArrayInputStream(png(40, 20, Color.RED)));
		assertEquals(40, read.getIconWidth());
		// Into 20 by 20 the scale is 20 / 40 = 0.5, which gives 20 by 10; the pixel check also
		// needs the scaled image to be a BufferedImage still filled with red.
		ImageIcon scaled = ImageUtil.createImageIcon(new ByteArrayInputStream(png(40, 20, Color.RED)), new Dimension(20, 20));
		assertEquals(20, scaled.getIconWidth());
		assertEquals(10, scaled.getIconHeight());
		assertEquals(Color.RED.getRGB(), ((BufferedImage) scaled.getImage()).getRGB(5, 5));
	}

	@Test
	public void theClassLoadsWithoutADisplay() throws Exception
	{
		// Runs the java from java.home with the same class path and java.awt.headless=true;
		// inheritIO sends the child's output to the test log, and any non-zero exit, such as from
		// an uncaught exception in main, fails the test.
		Process java = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"), ImagesTest.class.getName())
				.inheritIO().start();
		assertEquals(0, java.waitFor());
	}

	/**
	 * Run by theClassLoadsWithoutADisplay in a JVM without a display.
	 */
	public static void main(String[] args)
	{
		// Each call makes the JVM load and initialise the class it uses, with no display present.
		ImageUtil.hasAlpha(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB));
		ImageUtil.createOnscreenImage(1, 1, java.awt.Transparency.OPAQUE);
		new Resolution(300, 300);
	}

	@Test
	public void aStreamWithoutAnImageGivesNoIcon()
	{
		// Bytes that are no image and a null stream both give null rather than throwing; the cast
		// selects the InputStream overload.
		assertNull(ImageUtil.createImageIcon(new ByteArrayInputStream("no image".getBytes())));
		assertNull(ImageUtil.createImageIcon((java.io.InputStream) null));
	}

	@Test
	public void dashedLinesAndRectanglesAlternateTheirColours()
	{
		BufferedImage image = new BufferedImage(21, 11, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		ImageUtil.drawDashedRectangle(g, new Rectangle(0, 0, 21, 11), 4, 4, Color.RED, Color.BLUE);
		g.dispose();
		// dashes of 4 pixels, spaces of 4, the rest of the line dashed
		int[] top = { Color.RED.getRGB(), Color.BLUE.getRGB(), Color.RED.getRGB(), Color.BLUE.getRGB(), Color.RED.getRGB() };
		// Along the top edge the runs of 4 are 0-3 red, 4-7 blue, 8-11 red, 12-15 blue and 16-19
		// red, and x 2, 5, 9, 13 and 18 fall one in each.
		assertArrayEquals(top, new int[] { image.getRGB(2, 0), image.getRGB(5, 0), image.getRGB(9, 0), image.getRGB(13, 0), image.getRGB(18, 0) });
		// The left edge and the far corner carry the two colours, while (10, 5) inside stays at 0,
		// fully transparent, so only the outline is drawn.
		assertEquals(Color.BLUE.getRGB(), image.getRGB(0, 5));
		assertEquals(Color.RED.getRGB(), image.getRGB(20, 10));
		assertEquals(0, image.getRGB(10, 5));
	}

	@Test
	public void theColourWheelIsARingOfHues()
	{
		JPanel panel = new JPanel();
		panel.setSize(100, 100);
		BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setClip(0, 0, 100, 100);
		ImageUtil.drawColorWheel(panel, g, 0, 20);
		g.dispose();
		// right of the centre the hue is red, darkened by the distance from the ring's middle
		assertEquals(new Color(191, 0, 0).getRGB(), image.getRGB(95, 50));
		// The centre pixel stays transparent, so nothing is painted inside the ring.
		assertEquals(0, image.getRGB(50, 50));
	}

	@Test
	public void imagesAreConvertedRotatedAndMasked() throws Exception
	{
		BufferedImage rgb = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
		// An image that already is a BufferedImage comes back as the same object.
		assertSame(rgb, ImageUtil.toBufferedImage(rgb));
		assertFalse(ImageUtil.hasAlpha(rgb));
		assertTrue(ImageUtil.hasAlpha(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB)));
		// A Toolkit image made from the same source is turned into a BufferedImage of the same 40
		// by 20 size.
		BufferedImage converted = ImageUtil.toBufferedImage(Toolkit.getDefaultToolkit().createImage(rgb.getSource()));
		assertEquals(40, converted.getWidth());
		assertEquals(20, converted.getHeight());

		// A turn of 90 swaps the sides, so 40 by 20 becomes 20 by 40.
		BufferedImage rotated = ImageUtil.rotateImage(rgb, 90,
				GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration());
		assertEquals(20, rotated.getWidth());
		assertEquals(40, rotated.getHeight());

		BufferedImage two = new BufferedImage(2, 1, BufferedImage.TYPE_INT_ARGB);
		two.setRGB(0, 0, Color.RED.getRGB());
		two.setRGB(1, 0, Color.BLUE.getRGB());
		// The red pixel matches the first array and takes the colour of the second, green; the
		// blue pixel does not match and is kept.
		BufferedImage masked = ImageUtil.maskPreviewColor(two, new int[] { 255, 0, 0, 255 }, new int[] { 0, 255, 0, 255 });
		assertEquals(Color.GREEN.getRGB(), masked.getRGB(0, 0));
		assertEquals(Color.BLUE.getRGB(), masked.getRGB(1, 0));
	}

	@Test
	public void planarImagesAreScaledIntoBufferedImages() throws Exception
	{
		RenderedOp planar = ImageRead.readImageIO(new ByteArrayInputStream(png(40, 20, Color.RED)), null);
		// With proportions kept, 40 by 20 into 20 by 20 becomes 20 by 10 and stays red at its
		// centre; with false the image is stretched to the full height of 20.
		BufferedImage kept = ImageUtil.planarToBufferedImage(planar, 20, 20, true);
		assertEquals(20, kept.getWidth());
		assertEquals(10, kept.getHeight());
		assertEquals(Color.RED.getRGB(), kept.getRGB(10, 5));
		BufferedImage stretched = ImageUtil.planarToBufferedImage(planar, 20, 20, false);
		assertEquals(20, stretched.getHeight());
		// Converting to TYPE_INT_RGB without a size keeps the width of 40.
		assertEquals(40, ImageUtil.planarToBufferedImage(planar, BufferedImage.TYPE_INT_RGB).getWidth());
	}
}
