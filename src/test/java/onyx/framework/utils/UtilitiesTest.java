/*
 * Tests the small helpers NumberUtils, StringUtils, StreamUtils, PageIDGenerator, HTMLWrapper,
 * Resolution, PropertiesLoader and JarLoader, mostly with worked values. Where a helper's output
 * depends on a string from ActiveObjectDelegateLoop.decodeText, the expected value is computed
 * with the same call rather than a literal. Only the jar test uses the file system, through a
 * temporary folder.
 */
package onyx.framework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import onyx.framework.activeobject.ActiveObjectDelegateLoop;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The small utilities. Where a result rests on a hidden string, the test asserts what the code computes with it.
 */
public class UtilitiesTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void numbersAreClippedAndJoinedFromBytes()
	{
		// A value outside the range becomes the nearer bound: 9 becomes 5, -1 becomes 0, and 3
		// stays as it is.
		assertEquals(5, NumberUtils.clipToRange(9, 0, 5));
		assertEquals(0, NumberUtils.clipToRange(-1, 0, 5));
		assertEquals(3, NumberUtils.clipToRange(3, 0, 5));
		// Bytes are joined with the first one highest: 1, 2 give 0x0102; 0xff, 0, 0, 1 give
		// 0xff000001, which is negative as an int; and 1, 0, 0, 0, 0 give 1 shifted by 32 bits.
		assertEquals((short) 0x0102, NumberUtils.bytesToShort((byte) 1, (byte) 2));
		assertEquals(0xff000001, NumberUtils.bytesToInt((byte) 0xff, (byte) 0, (byte) 0, (byte) 1));
		assertEquals(0x0100000000L, NumberUtils.bytesToLong((byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 0));
	}

	@Test
	public void tooManyBytesAreRefused()
	{
		// The array forms refuse more bytes than the result holds: 3 for a short, 5 for an int and
		// 9 for a long.
		assertThrows(IllegalArgumentException.class, () -> NumberUtils.bytesToShort(new byte[3]));
		assertThrows(IllegalArgumentException.class, () -> NumberUtils.bytesToInt(new byte[5]));
		assertThrows(IllegalArgumentException.class, () -> NumberUtils.bytesToLong(new byte[9]));
	}

	@Test
	public void stringsAndStreams() throws Exception
	{
		// With UTF-8 the space becomes "+" and "&" becomes "%26", and decoding turns them back.
		assertEquals("a+b%26c", StringUtils.encodeURL("a b&c", "UTF-8"));
		assertEquals("a b&c", StringUtils.decodeURL("a+b%26c", "UTF-8"));
		// the default charset is a hidden string, which names no charset: the value comes back as it is
		assertEquals("a b&c", StringUtils.encodeURL("a b&c"));
		// Decoding without a charset likewise leaves "+" unchanged.
		assertEquals("a+b", StringUtils.decodeURL("a+b"));
		// so is StreamUtils' encoding, which the reader refuses
		assertEquals(ActiveObjectDelegateLoop.decodeText(""), StreamUtils.readInputStream(null));
		// Any stream that is not null fails with UnsupportedEncodingException, while null returns
		// at once.
		assertThrows(UnsupportedEncodingException.class,
				() -> StreamUtils.readInputStream(new ByteArrayInputStream("text".getBytes("UTF-8"))));
	}

	@Test
	public void pageIdsCountUpInTheirHiddenFormat()
	{
		// The expected text comes from a DecimalFormat over the same decodeText result, so only
		// the counting is checked.
		DecimalFormat format = new DecimalFormat(ActiveObjectDelegateLoop.decodeText("123456789"));
		// count is static and shared, so it is read just before the calls; each getID formats the
		// current value and moves it on by one.
		int next = PageIDGenerator.count;
		assertEquals(format.format(next), PageIDGenerator.instance().getID());
		assertEquals(format.format(next + 1), PageIDGenerator.instance().getID());
	}

	@Test
	public void htmlIsWrappedInItsHiddenTags()
	{
		assertEquals(ActiveObjectDelegateLoop.decodeText("") + "text" + ActiveObjectDelegateLoop.decodeText(""), HTMLWrapper.wrap("text"));
		// a colour without a name is written as two hex digits a component
		assertEquals(HTMLWrapper.wrapColored("text", ActiveObjectDelegateLoop.decodeText("$") + "0a0b0c", true),
				HTMLWrapper.wrapColored("text", new Color(10, 11, 12), true));
	}

	@Test
	public void resolutionsConvertScaleAndCompare()
	{
		Resolution res = new Resolution(720, 360);
		// lengths are in hundredths of a millimetre
		assertEquals(720, res.mm2PixelsX(2540));
		assertEquals(360, res.mm2PixelsY(2540));
		assertEquals(1, res.mm2PixelsX(1));
		assertEquals(2540, res.pixels2mmX(720));
		// Two inches at 360 per inch in y make 720 pixels; 360 pixels at 720 per inch in x make
		// half an inch.
		assertEquals(720, res.inches2PixelsY(2));
		assertEquals(0.5, res.pixels2InchesX(360), 1e-9);
		// a pixel is 4 Hmm wide and 7 high: each coordinate goes to its own nearest boundary
		Rectangle bounds = new Rectangle(0, 0, 1000, 1000);
		// With pixels 4 wide and 7 high, x 11 lies between 8 and 12 and goes to 12 while y 1 goes
		// to 0; then x 9 goes to 8 and y 6 goes to 7.
		assertEquals(new Point(12, 0), res.adjustToPixelBoundaries(new Point(11, 1), bounds));
		assertEquals(new Point(8, 7), res.adjustToPixelBoundaries(new Point(9, 6), bounds));

		// Each axis has its own factor: 720 × 0.5 = 360 and 360 × 2 = 720.
		Resolution scaled = res.getScaledInstance(0.5, 2);
		assertEquals(360, scaled.getResX(), 0);
		assertEquals(720, scaled.getResY(), 0);
		// A factor of 1 on both axes returns the same object.
		assertSame(res, res.getScaledInstance(1, 1));

		// The clone is equal and hashes alike until it gets an alias; equals with false ignores
		// the alias but still compares the resolutions.
		Resolution copy = res.clone();
		assertEquals(res, copy);
		assertEquals(res.hashCode(), copy.hashCode());
		copy.setAlias("alias");
		assertNotEquals(res, copy);
		assertTrue(res.equals(copy, false));
		assertFalse(res.equals(new Resolution(720, 720), false));
	}

	@Test
	public void aResolutionStringIsCutAtItsHiddenSeparators()
	{
		// the separators are hidden strings: the empty one is found before the first character, leaving no number
		assertThrows(NumberFormatException.class, () -> new Resolution("720x360"));
	}

	@Test
	public void propertiesComeFromTheHiddenResource() throws Exception
	{
		// the hidden name is empty: from the build's class folders it names the package folder, read as its listing
		InputStream in = PropertiesLoader.class.getResourceAsStream(ActiveObjectDelegateLoop.decodeText(""));
		// The resource must be found where the test runs, and its text loaded as Properties gives
		// the expected values.
		assertNotNull(in);
		Properties expected = new Properties();
		expected.load(in);
		// Each value is split into tokens by the decoded delimiter, and getProperty must return
		// those tokens as a list in the same order.
		for (String name : expected.stringPropertyNames())
		{
			assertEquals(Collections.list(new StringTokenizer(expected.getProperty(name), ActiveObjectDelegateLoop.decodeText("-"))),
					PropertiesLoader.getProperty(name));
		}
		// An unknown name gives null.
		assertNull(PropertiesLoader.getProperty("no such property"));
	}

	@Test
	public void aJarsManifestNamesTheClassToLoad() throws Exception
	{
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		// The manifest names NumberUtils, a class already on the class path, and assertSame
		// requires loading it to give that very Class object.
		manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, NumberUtils.class.getName());
		File jar = folder.newFile("plugin.jar");
		// The jar holds nothing but its manifest.
		new JarOutputStream(new FileOutputStream(jar), manifest).close();

		JarLoader loader = new JarLoader(new JarFile(jar));
		assertSame(NumberUtils.class, loader.loadFromJar("Main-Class"));
		// An attribute absent from the manifest gives null.
		assertNull(loader.loadFromJar("Missing-Attribute"));
	}
}
