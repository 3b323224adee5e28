/*
 * Maps each ink string to an AWT colour-space type and converts ink amounts to RGB by multiplying,
 * channel by channel, the light that each ink lets through. fromRGB inverts this only for cyan,
 * magenta, yellow and black. Subclasses just pass their letters, and SpotColorSpace reads the
 * package-visible inks field of its backing space.
 */
package onyx.framework.color.colorspace;

import java.awt.color.ColorSpace;

/**
 * The colour space of a set of printing inks, one component per ink (0 none, 1 full).
 * Inks print over each other on white paper: each ink lets through its own share of red, green and blue.
 * From RGB the grey part goes to black where the set has it, the rest to cyan, magenta and yellow.
 * CIEXYZ goes through sRGB.
 */
public abstract class OnxColorSpace extends ColorSpace
{
	/** The inks a set may hold; S is a spot colour, whose look the space doesn't know. */
	private static final String INKS = "CMYKROGBS";
	/**
	 * Rows follow INKS letter by letter; the spot row is white, so spot components never change
	 * the result of toRGB.
	 */
	private static final float[][] INK_RGB = { { 0, 1, 1 }, { 1, 0, 1 }, { 1, 1, 0 }, { 0, 0, 0 }, { 1, 0, 0 },
		{ 1, 0.5f, 0 }, { 0, 1, 0 }, { 0, 0, 1 }, { 1, 1, 1 } };

	final String inks;

	/** @param inks the ink letters in component order, cyan, magenta and yellow together */
	protected OnxColorSpace(String inks)
	{
		super(typeOf(inks), inks.length());
		this.inks = inks;
	}

	private static int typeOf(String inks)
	{
		if (inks.equals("K"))
			return TYPE_GRAY;
		if (inks.equals("CMY"))
			return TYPE_CMY;
		if (inks.equals("CMYK"))
			return TYPE_CMYK;
		// Relies on TYPE_2CLR through TYPE_FCLR being consecutive: five inks give TYPE_5CLR, and
		// fifteen or more are capped at TYPE_FCLR.
		return Math.min(TYPE_2CLR + inks.length() - 2, TYPE_FCLR);
	}

	public float[] toRGB(float[] colorvalue)
	{
		float[] rgb = { 1, 1, 1 };
		for (int i = 0; i < inks.length(); i++)
		{
			float[] ink = INK_RGB[INKS.indexOf(inks.charAt(i))];
			for (int c = 0; c < 3; c++)
				rgb[c] *= 1 - colorvalue[i] * (1 - ink[c]);
		}
		return rgb;
	}

	public float[] fromRGB(float[] rgbvalue)
	{
		float[] value = new float[inks.length()];
		// Cyan, magenta and yellow must sit next to each other, because cyan + c indexes all
		// three; any other ink or spot stays 0.
		int cyan = inks.indexOf('C');
		int black = inks.indexOf('K');
		float light = cyan < 0 ? (rgbvalue[0] + rgbvalue[1] + rgbvalue[2]) / 3
			: Math.max(rgbvalue[0], Math.max(rgbvalue[1], rgbvalue[2]));
		// Example for CMYK with RGB (0.5, 0.25, 0): light is 0.5 and k is 0.5, then cyan 0,
		// magenta 0.5 and yellow 1; at k 1 the division is skipped and all three are 0.
		float k = black < 0 ? 0 : 1 - light;
		if (black >= 0)
			value[black] = k;
		if (cyan >= 0)
			for (int c = 0; c < 3; c++)
				value[cyan + c] = k >= 1 ? 0 : Math.min(1, Math.max(0, 1 - rgbvalue[c] / (1 - k)));
		return value;
	}

	public float[] toCIEXYZ(float[] colorvalue)
	{
		return getInstance(CS_sRGB).toCIEXYZ(toRGB(colorvalue));
	}

	public float[] fromCIEXYZ(float[] colorvalue)
	{
		return fromRGB(getInstance(CS_sRGB).fromCIEXYZ(colorvalue));
	}
}
