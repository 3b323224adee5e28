/*
 * Stand-in for the colour engine's profiling session (onyx.core.colorprocess). The colour engine, the
 * printer output and the measuring instrument are not rebuilt here; this plain stand-in lets the G7 steps
 * run. It keeps a mode data's swatch as an XML file (the options it was printed with and, once read, the
 * L*a*b* readings of its last read) and writes those readings, a line each, as the mode data's table file.
 */
package onyx.core.colorprocess;

import java.io.File;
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
	private final IModeData modeData;
	private CMMType cmm;
	private Document swatch;
	private List<double[]> readings;
	private List<double[]> table;

	/**
	 * @param modeData the mode data whose swatch and table the session works on
	 * @param mode the mode of the data
	 * @param flag an engine flag that the stand-in does not use
	 */
	public Profile(IModeData modeData, IMode mode, boolean flag)
	{
		this.modeData = modeData;
	}

	/**
	 * Reads the printed swatch of the mode data, with the readings of its last read if it has been read
	 */
	public void loadSwatch() throws ColorProcessException
	{
		File file = swatchFile();
		try
		{
			swatch = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
			NodeList nodes = swatch.getElementsByTagName("reading");
			readings = nodes.getLength() == 0 ? null : new ArrayList<double[]>();
			for (int i = 0; i < nodes.getLength(); i++)
			{
				Element reading = (Element) nodes.item(i);
				readings.add(new double[] {Double.parseDouble(reading.getAttribute("L")),
					Double.parseDouble(reading.getAttribute("a")), Double.parseDouble(reading.getAttribute("b"))});
			}
		}
		catch (Exception e)
		{
			throw new ColorProcessException(CMSStatus.ERROR, "No readable swatch has been printed: " + file);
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
	 * Takes the readings as the rows of the table
	 */
	public void createTable() throws ColorProcessException
	{
		if (readings == null)
		{
			throw new ColorProcessException(CMSStatus.ERROR, "The swatch has not been read");
		}
		table = readings;
	}

	/**
	 * Builds the table: its rows are the readings
	 */
	public void constructTable() throws ColorProcessException
	{
		createTable();
	}

	/**
	 * Builds the table of an iteration: its rows are the readings
	 */
	public void buildTable() throws ColorProcessException
	{
		createTable();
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
	 * Writes the table to the named file, a row a line
	 */
	public void saveTable(String name) throws ColorProcessException
	{
		if (table == null)
		{
			throw new ColorProcessException(CMSStatus.ERROR, "No table has been built");
		}
		try (PrintWriter out = new PrintWriter(new FileWriter(name)))
		{
			out.println("# L* a* b*");
			for (double[] row : table)
			{
				out.println(row[0] + " " + row[1] + " " + row[2]);
			}
		}
		catch (IOException e)
		{
			throw new ColorProcessException(CMSStatus.ERROR, "Cannot write " + name + ": " + e.getMessage());
		}
	}

	/**
	 * Writes the swatch back with the readings as its last read
	 */
	public void saveSwatch() throws ColorProcessException
	{
		if (swatch == null || readings == null)
		{
			throw new ColorProcessException(CMSStatus.ERROR, "The swatch has not been read");
		}
		NodeList old = swatch.getElementsByTagName("verification");
		while (old.getLength() > 0)
		{
			old.item(0).getParentNode().removeChild(old.item(0));
		}
		Element verification = swatch.createElement("verification");
		for (double[] values : readings)
		{
			Element reading = swatch.createElement("reading");
			reading.setAttribute("L", Double.toString(values[0]));
			reading.setAttribute("a", Double.toString(values[1]));
			reading.setAttribute("b", Double.toString(values[2]));
			verification.appendChild(reading);
		}
		swatch.getDocumentElement().appendChild(verification);
		writeSwatch();
	}

	/**
	 * Hands the saved table to the printer, which is not rebuilt: there is nothing to do
	 */
	public void updateTable()
	{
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
	 * Writes the swatch as printing it leaves it: the options it was printed with, not yet read
	 */
	void printSwatch() throws ColorProcessException
	{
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
		root.appendChild(options);
		readings = null;
		writeSwatch();
	}

	/**
	 * @param readings the L*a*b* readings of the printed swatch
	 */
	void setReadings(List<double[]> readings) throws ColorProcessException
	{
		if (swatch == null)
		{
			loadSwatch();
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
	 * @return the readings of the swatch's last read
	 */
	List<double[]> getReadings() throws ColorProcessException
	{
		if (swatch == null)
		{
			loadSwatch();
		}
		if (readings == null)
		{
			throw new ColorProcessException(CMSStatus.ERROR, "The swatch has not been read");
		}
		return readings;
	}

	private File swatchFile() throws ColorProcessException
	{
		if (modeData == null || modeData.getSwatch() == null)
		{
			throw new ColorProcessException(CMSStatus.ERROR, "The mode data has no swatch file");
		}
		return new File(modeData.getSwatch().toString());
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
