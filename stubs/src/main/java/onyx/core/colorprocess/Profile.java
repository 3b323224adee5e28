/*
 * Stand-in for the colour engine's profiling session (onyx.core.colorprocess). The colour engine, the
 * printer output and the measuring instrument are not rebuilt here; this plain stand-in lets the G7 steps
 * run. It keeps a mode data's swatch as an XML file (the swatch options, the patches printed and, once
 * read, their L*a*b* readings and the verification deltas) and turns the readings into the mode data's
 * table file: a text file of tone curves, one row per input step (the input, then the C, M, Y and K
 * outputs) that bring the CMY gray and the K ramps onto a linear density target.
 */
package onyx.core.colorprocess;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import onyx.core.colorprocess.exceptions.ColorProcessException;
import onyx.printer.CMMType;
import onyx.printer.CMSType;
import onyx.printer.IMode;
import onyx.printer.IModeData;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A profiling session for one mode data
 */
public class Profile
{
	/** Tone steps of each ramp of the swatch: its CMY gray ramp, then its K ramp */
	static final int RAMP_STEPS = 11;
	/** Input steps of the table */
	private static final int TABLE_STEPS = 21;
	/** Magenta and yellow of the CMY gray ramp, relative to its cyan */
	private static final double GRAY_MY = 0.8;

	private final IModeData modeData;
	private final IMode mode;
	private CMMType cmm;
	private Document swatch;
	private double[][] readings;
	private double[] grayDensity;
	private double[] kDensity;
	private double[][] table;

	/**
	 * @param modeData the mode data whose swatch and table the session works on
	 * @param mode the mode of the data
	 * @param flag an engine flag that the stand-in does not use
	 */
	public Profile(IModeData modeData, IMode mode, boolean flag)
	{
		this.modeData = modeData;
		this.mode = mode;
	}

	/**
	 * Reads the printed swatch of the mode data, with its readings if it has been read
	 */
	public void loadSwatch() throws ColorProcessException
	{
		File file = swatchFile();
		if (!file.isFile())
		{
			throw new ColorProcessException(CMSStatus.ERROR, "No swatch has been printed: " + file);
		}
		try
		{
			swatch = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
		}
		catch (Exception e)
		{
			throw new ColorProcessException(CMSStatus.ERROR, "Unreadable swatch " + file + ": " + e.getMessage());
		}
		NodeList patches = swatch.getElementsByTagName("patch");
		readings = new double[patches.getLength()][];
		for (int i = 0; i < patches.getLength(); i++)
		{
			Element patch = (Element) patches.item(i);
			if (!patch.hasAttribute("L"))
			{
				readings = null;
				return;
			}
			readings[i] = new double[] {Double.parseDouble(patch.getAttribute("L")),
				Double.parseDouble(patch.getAttribute("a")), Double.parseDouble(patch.getAttribute("b"))};
		}
	}

	/**
	 * @return the options the swatch was printed with, as XML, or an empty string when none is loaded
	 */
	public String getSwatchOptions()
	{
		NodeList options = swatch == null ? null : swatch.getElementsByTagName("options");
		return options == null || options.getLength() == 0 ? "" : toXML(options.item(0));
	}

	/**
	 * @param index the index of the information
	 * @return the verification readings of the last read of the loaded swatch, as XML, or null
	 */
	public String getSwatchSpecialInfo(int index)
	{
		NodeList info = swatch == null ? null : swatch.getElementsByTagName("verification");
		return info == null || index >= info.getLength() ? null : toXML(info.item(index));
	}

	/**
	 * Measures the tone curves of the readings: the density of each ramp step over the paper's
	 */
	public void createTable() throws ColorProcessException
	{
		if (readings == null)
		{
			throw new ColorProcessException(CMSStatus.ERROR, "The swatch has no readings");
		}
		grayDensity = new double[RAMP_STEPS];
		kDensity = new double[RAMP_STEPS];
		for (int i = 0; i < RAMP_STEPS; i++)
		{
			grayDensity[i] = rampDensity(0, i);
			kDensity[i] = rampDensity(RAMP_STEPS, i);
		}
	}

	/**
	 * Builds the table that brings the measured tone curves onto the linear density target
	 */
	public void constructTable() throws ColorProcessException
	{
		if (grayDensity == null)
		{
			throw new ColorProcessException(CMSStatus.ERROR, "No tone curves have been measured");
		}
		table = new double[TABLE_STEPS][];
		for (int j = 0; j < TABLE_STEPS; j++)
		{
			double t = (double) j / (TABLE_STEPS - 1);
			double gray = inverse(grayDensity, t * grayDensity[RAMP_STEPS - 1]);
			table[j] = new double[] {gray, gray, gray, inverse(kDensity, t * kDensity[RAMP_STEPS - 1])};
		}
	}

	/**
	 * Builds the table of an iteration: the correction of these readings applied through the mode's
	 * current G7 table, which printed them
	 */
	public void buildTable() throws ColorProcessException
	{
		constructTable();
		for (IModeData data : mode.getModeData(CMSType.G7))
		{
			if (data.isDefault() && data.getTable() != null && data.getTable().isValid())
			{
				double[][] current = readTable(data.getTable().toString());
				for (double[] row : table)
				{
					for (int c = 0; c < row.length; c++)
					{
						row[c] = interpolate(current, c, row[c]);
					}
				}
			}
		}
	}

	/**
	 * Writes the table to the mode data's table file
	 */
	public void saveTable() throws ColorProcessException
	{
		if (modeData.getTable() == null)
		{
			throw new ColorProcessException(CMSStatus.ERROR, "The mode data has no table file");
		}
		saveTable(modeData.getTable().toString());
	}

	/**
	 * Writes the table to the named file
	 */
	public void saveTable(String name) throws ColorProcessException
	{
		if (table == null)
		{
			throw new ColorProcessException(CMSStatus.ERROR, "No table has been built");
		}
		try (PrintWriter out = new PrintWriter(new FileWriter(name)))
		{
			out.println("# " + modeData.getType() + " table: input C M Y K");
			for (int j = 0; j < TABLE_STEPS; j++)
			{
				double[] row = table[j];
				out.printf(java.util.Locale.ROOT, "%.4f %.4f %.4f %.4f %.4f%n", (double) j / (TABLE_STEPS - 1),
					row[0], row[1], row[2], row[3]);
			}
		}
		catch (IOException e)
		{
			throw new ColorProcessException(CMSStatus.ERROR, "Cannot write " + name + ": " + e.getMessage());
		}
	}

	/**
	 * Writes the swatch back with its readings and their verification deltas
	 */
	public void saveSwatch() throws ColorProcessException
	{
		if (swatch == null || readings == null)
		{
			throw new ColorProcessException(CMSStatus.ERROR, "The swatch has no readings");
		}
		NodeList patches = swatch.getElementsByTagName("patch");
		for (int i = 0; i < patches.getLength(); i++)
		{
			Element patch = (Element) patches.item(i);
			patch.setAttribute("L", Double.toString(readings[i][0]));
			patch.setAttribute("a", Double.toString(readings[i][1]));
			patch.setAttribute("b", Double.toString(readings[i][2]));
		}
		NodeList old = swatch.getElementsByTagName("verification");
		while (old.getLength() > 0)
		{
			old.item(0).getParentNode().removeChild(old.item(0));
		}
		Element verification = swatch.createElement("verification");
		verification.appendChild(verificationDeltas());
		swatch.getDocumentElement().appendChild(verification);
		writeSwatch();
	}

	/**
	 * Loads the saved table of the mode data as the printer takes it up
	 */
	public void updateTable() throws ColorProcessException
	{
		table = readTable(modeData.getTable() == null ? "" : modeData.getTable().toString());
	}

	/**
	 * @param cmm the colour matching module of the session
	 */
	public void setCMM(CMMType cmm)
	{
		this.cmm = cmm;
	}

	/**
	 * Releases what the session holds
	 */
	public void dispose()
	{
		swatch = null;
		readings = null;
		table = null;
	}

	/**
	 * Writes the swatch as printing it leaves it: its options and its patches, not yet read
	 */
	void printSwatch() throws ColorProcessException
	{
		if (modeData == null || modeData.getSwatch() == null)
		{
			throw new ColorProcessException(CMSStatus.ERROR, "The mode data has no swatch file");
		}
		try
		{
			swatch = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		}
		catch (Exception e)
		{
			throw new ColorProcessException(CMSStatus.ERROR, e.getMessage());
		}
		Element root = swatch.createElement("swatch");
		swatch.appendChild(root);
		Element options = swatch.createElement("options");
		options.setAttribute("type", String.valueOf(modeData.getType()));
		options.setAttribute("patches", Integer.toString(2 * RAMP_STEPS));
		root.appendChild(options);
		for (int i = 0; i < 2 * RAMP_STEPS; i++)
		{
			double t = (double) (i % RAMP_STEPS) / (RAMP_STEPS - 1);
			double[] cmyk = i < RAMP_STEPS ? new double[] {t, t * GRAY_MY, t * GRAY_MY, 0} : new double[] {0, 0, 0, t};
			Element patch = swatch.createElement("patch");
			patch.setAttribute("c", Double.toString(cmyk[0]));
			patch.setAttribute("m", Double.toString(cmyk[1]));
			patch.setAttribute("y", Double.toString(cmyk[2]));
			patch.setAttribute("k", Double.toString(cmyk[3]));
			root.appendChild(patch);
		}
		readings = null;
		writeSwatch();
	}

	/**
	 * @param readings the L*a*b* readings of the swatch's patches, in order
	 */
	void setReadings(double[][] readings) throws ColorProcessException
	{
		if (swatch == null)
		{
			loadSwatch();
		}
		int patches = swatch.getElementsByTagName("patch").getLength();
		if (readings.length != patches)
		{
			throw new ColorProcessException(CMSStatus.ERROR,
				"The readings hold " + readings.length + " patches, the swatch " + patches);
		}
		this.readings = readings;
	}

	/**
	 * @return the colour matching module of the session, or null
	 */
	CMMType getCMM()
	{
		return cmm;
	}

	/**
	 * @return a row per patch: its C, M, Y and K, then its L*, a* and b* readings
	 */
	Object[][] getMeasurements() throws ColorProcessException
	{
		if (swatch == null)
		{
			loadSwatch();
		}
		if (readings == null)
		{
			throw new ColorProcessException(CMSStatus.ERROR, "The swatch has not been read");
		}
		NodeList patches = swatch.getElementsByTagName("patch");
		Object[][] rows = new Object[patches.getLength()][];
		for (int i = 0; i < rows.length; i++)
		{
			Element patch = (Element) patches.item(i);
			rows[i] = new Object[] {patch.getAttribute("c"), patch.getAttribute("m"), patch.getAttribute("y"),
				patch.getAttribute("k"), readings[i][0], readings[i][1], readings[i][2]};
		}
		return rows;
	}

	private Element verificationDeltas()
	{
		double[] paper = readings[0];
		double[] deltas = new double[8];
		int n = RAMP_STEPS - 1;
		for (int i = 1; i < RAMP_STEPS; i++)
		{
			double t = (double) i / n;
			double[] gray = readings[i];
			double[] k = readings[RAMP_STEPS + i];
			double cmyTone = Math.abs(gray[0] - lightness(density(paper[0]) + t * rampDensity(0, n)));
			double kTone = Math.abs(k[0] - lightness(density(readings[RAMP_STEPS][0]) + t * rampDensity(RAMP_STEPS, n)));
			double cmyGray = Math.hypot(gray[1] - paper[1] * (1 - t), gray[2] - paper[2] * (1 - t));
			double cmyGrayNative = Math.hypot(gray[1], gray[2]);
			double[] d = {cmyTone, kTone, cmyGray, cmyGrayNative};
			for (int c = 0; c < 4; c++)
			{
				deltas[c] += d[c] / n;
				deltas[4 + c] = Math.max(deltas[4 + c], d[c]);
			}
		}
		String[] names = {"cmyToneAvg", "kToneAvg", "cmyGrayAvg", "cmyGrayNativeAvg", "cmyToneMax", "kToneMax",
			"cmyGrayMax", "cmyGrayNativeMax"};
		Element element = swatch.createElement("deltas");
		for (int c = 0; c < names.length; c++)
		{
			element.setAttribute(names[c], String.format(java.util.Locale.ROOT, "%.2f", deltas[c]));
		}
		element.setAttribute("resultType", "0");
		return element;
	}

	/**
	 * @return the density of a ramp's step over the density of its first step, the paper
	 */
	private double rampDensity(int first, int i)
	{
		return density(readings[first + i][0]) - density(readings[first][0]);
	}

	/**
	 * @return the density of a lightness L*
	 */
	static double density(double lightness)
	{
		double y = lightness > 8 ? Math.pow((lightness + 16) / 116, 3) : lightness / 903.3;
		return -Math.log10(Math.max(y, 1e-6));
	}

	/**
	 * @return the lightness L* of a density
	 */
	static double lightness(double density)
	{
		double y = Math.pow(10, -density);
		return y > 0.008856 ? 116 * Math.cbrt(y) - 16 : 903.3 * y;
	}

	/**
	 * @return the ramp input (0 to 1) whose measured density is the target
	 */
	private static double inverse(double[] measured, double target)
	{
		for (int i = 0; i + 1 < measured.length; i++)
		{
			double low = measured[i];
			double high = measured[i + 1];
			if (target >= Math.min(low, high) && target <= Math.max(low, high))
			{
				double f = high == low ? 0 : (target - low) / (high - low);
				return (i + f) / (measured.length - 1);
			}
		}
		return target <= measured[0] ? 0 : 1;
	}

	/**
	 * @return the output of a table's channel at the input x
	 */
	private static double interpolate(double[][] rows, int channel, double x)
	{
		double position = Math.min(Math.max(x, 0), 1) * (rows.length - 1);
		int i = Math.min((int) position, rows.length - 2);
		double f = position - i;
		return rows[i][channel + 1] * (1 - f) + rows[i + 1][channel + 1] * f;
	}

	private static double[][] readTable(String name) throws ColorProcessException
	{
		List<double[]> rows = new ArrayList<double[]>();
		try (BufferedReader in = new BufferedReader(new FileReader(name)))
		{
			for (String line = in.readLine(); line != null; line = in.readLine())
			{
				if (line.trim().length() > 0 && !line.startsWith("#"))
				{
					String[] values = line.trim().split("\\s+");
					double[] row = new double[values.length];
					for (int c = 0; c < values.length; c++)
					{
						row[c] = Double.parseDouble(values[c]);
					}
					rows.add(row);
				}
			}
		}
		catch (IOException | NumberFormatException e)
		{
			throw new ColorProcessException(CMSStatus.ERROR, "Unreadable table " + name + ": " + e.getMessage());
		}
		if (rows.size() < 2)
		{
			throw new ColorProcessException(CMSStatus.ERROR, "Unreadable table " + name);
		}
		return rows.toArray(new double[rows.size()][]);
	}

	private File swatchFile()
	{
		return new File(modeData == null || modeData.getSwatch() == null ? "" : modeData.getSwatch().toString());
	}

	private void writeSwatch() throws ColorProcessException
	{
		File file = swatchFile();
		file.getParentFile().mkdirs();
		try (FileWriter out = new FileWriter(file))
		{
			out.write(toXML(swatch));
		}
		catch (IOException e)
		{
			throw new ColorProcessException(CMSStatus.ERROR, "Cannot write " + file + ": " + e.getMessage());
		}
	}

	private static String toXML(Node node)
	{
		try
		{
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			if (!(node instanceof Document))
			{
				transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			}
			StringWriter out = new StringWriter();
			transformer.transform(new DOMSource(node), new StreamResult(out));
			return out.toString();
		}
		catch (Exception e)
		{
			return "";
		}
	}
}
