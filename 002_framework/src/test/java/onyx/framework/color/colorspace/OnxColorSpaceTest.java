package onyx.framework.color.colorspace;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.color.ColorSpace;

import org.junit.Test;

public class OnxColorSpaceTest
{
	@Test
	public void inkSetsConvertToAndFromRGBAndXYZ()
	{
		float[] rgb = { 0.2f, 0.5f, 0.8f };
		ColorSpace cmyk = new CMYKColorSpace();
		// the grey part goes to black, the rest to cyan, magenta and yellow
		assertArrayEquals(new float[] { 0.75f, 0.375f, 0, 0.2f }, cmyk.fromRGB(rgb), 1e-5f);
		assertArrayEquals(rgb, cmyk.toRGB(cmyk.fromRGB(rgb)), 1e-5f);
		assertArrayEquals(cmyk.fromRGB(rgb), cmyk.fromCIEXYZ(cmyk.toCIEXYZ(cmyk.fromRGB(rgb))), 1e-3f);

		// without cyan, black takes the mean; without black, the grey stays in cyan, magenta and yellow
		assertArrayEquals(new float[] { 0.5f }, new KColorSpace().fromRGB(rgb), 1e-5f);
		assertArrayEquals(new float[] { 0.8f, 0.5f, 0.2f }, new CMYColorSpace().fromRGB(rgb), 1e-5f);

		// an extra ink prints its own colour: orange over white, then full black is black
		assertArrayEquals(new float[] { 1, 0.5f, 0 }, new CMYKOColorSpace().toRGB(new float[] { 0, 0, 0, 0, 1 }), 1e-5f);
		assertArrayEquals(new float[] { 0, 0, 0, 1, 0 }, new CMYKOColorSpace().fromRGB(new float[3]), 1e-5f);
	}

	@Test
	public void spotColorsFollowTheBackingInks()
	{
		SpotColorSpace spot = new SpotColorSpace(new CMYKRGColorSpace(), 2);
		assertEquals(8, spot.getNumComponents());
		assertEquals(ColorSpace.TYPE_8CLR, spot.getType());
		assertEquals(ColorSpace.TYPE_CMYK, new CMYKColorSpace().getType());
		// a spot colour's look is not known: it leaves the colour as the inks make it
		assertArrayEquals(new float[] { 1, 0, 0 }, spot.toRGB(new float[] { 0, 0, 0, 0, 1, 0, 1, 1 }), 1e-5f);
		assertArrayEquals(new float[] { 0, 1, 1, 0, 0, 0, 0, 0 }, spot.fromRGB(new float[] { 1, 0, 0 }), 1e-5f);
	}
}
