/*
 * A mode backed by its folder. The constructor reads mode.xml there into one list of mode data per
 * CMS type. The add, remove and default methods edit those lists only in memory, and save writes
 * them back to mode.xml, so edits are lost unless save follows. saveModeWorkflow writes a separate
 * workflow.xml holding the enabled features. Both writes go through WorkflowPrinter.saveXML, which
 * makes the folder where needed.
 */
package onyx.mediamanager.printer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import onyx.framework.repository.Repository;
import onyx.framework.utils.FileUtils;
import onyx.framework.utils.XMLUtil;
import onyx.mediamanager.workflow.CustomWorkflow;
import onyx.mediamanager.workflow.Feature;
import onyx.printer.CMSType;
import onyx.printer.IMedia;
import onyx.printer.IMode;
import onyx.printer.IModeData;
import onyx.printer.InkConfig;
import onyx.printer.SwatchFile;
import onyx.printer.TableFile;
import onyx.printer.modedata.ModeDataFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A mode of the program's media library, kept in a folder of its own: its mode file (its inks and its
 * mode data of each CMS type) and the table and swatch files of its mode data.
 */
public class WorkflowMode implements IMode
{
	/** The name of the mode file in the mode's folder */
	public static final String MODE_FILE = "mode.xml";

	/** The name of the file in the mode's folder that holds the workflow that made or edited the mode */
	public static final String WORKFLOW_FILE = "workflow.xml";

	private final String name;
	private final IMedia media;
	private final InkConfig inkConfig;
	private final File folder;
	/**
	 * An EnumMap keyed by CMS type. Every type gets a list in the constructor, so get never
	 * returns null, and save walks the types in enum order.
	 */
	private final Map<CMSType, List<IModeData>> modeData = new EnumMap<CMSType, List<IModeData>>(CMSType.class);

	/**
	 * Creates the mode with the mode data that its folder holds, if any
	 *
	 * @param name the name of the mode
	 * @param media the media of the mode
	 * @param inkConfig the inks of the mode
	 * @param folder the folder of the mode
	 */
	public WorkflowMode(String name, IMedia media, InkConfig inkConfig, File folder)
		throws XMLUtil.XMLParsingException
	{
		this.name = name;
		this.media = media;
		this.inkConfig = inkConfig;
		this.folder = folder;
		// Each type gets an empty list first, so later lookups need no null check even when no
		// mode file exists.
		for (CMSType type : CMSType.values())
		{
			modeData.put(type, new ArrayList<IModeData>());
		}
		File file = new File(folder, MODE_FILE);
		// A missing mode file, as for a new mode, leaves every list empty. A file that is present
		// but unreadable makes the constructor throw XMLParsingException.
		if (file.isFile())
		{
			NodeList nodes = XMLUtil.loadXML(file).getElementsByTagName("modedata");
			for (int i = 0; i < nodes.getLength(); i++)
			{
				Element node = (Element) nodes.item(i);
				// Enum.valueOf throws IllegalArgumentException where the type attribute names no
				// CMSType, which stops the whole read.
				CMSType type = CMSType.valueOf(node.getAttribute("type"));
				// Table and swatch are stored as bare file names and resolved against the mode
				// folder here, which matches what save writes through fileName.
				IModeData data = ModeDataFactory.build(type, node.getAttribute("name"),
					new TableFile(type, FileUtils.getFileObject(new File(folder, node.getAttribute("table")))),
					new SwatchFile(type, FileUtils.getFileObject(new File(folder, node.getAttribute("swatch")))), this);
				// Boolean.parseBoolean gives false for a missing or unexpected value, so only the
				// text true, in any case, marks a default.
				data.setDefault(Boolean.parseBoolean(node.getAttribute("default")));
				modeData.get(type).add(data);
			}
		}
	}

	public InkConfig getInkConfig()
	{
		return inkConfig;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * Saves the workflow that made or edited the mode with the mode: its name and the IDs of its enabled
	 * features, as the workflow data file lists them, in the workflow file of the mode's folder
	 */
	public boolean saveModeWorkflow(CustomWorkflow workflow)
	{
		Document doc = XMLUtil.createXMLDocument();
		Element root = doc.createElement("workflow");
		root.setAttribute("name", workflow.getName());
		doc.appendChild(root);
		// Disabled features are left out. Each enabled one becomes a feature element holding its
		// ID, in the workflow's feature order.
		for (Feature feature : workflow.getFeatures())
		{
			if (feature.isEnabled())
			{
				root.appendChild(doc.createElement("feature")).setTextContent(feature.getID());
			}
		}
		return WorkflowPrinter.saveXML(doc, new File(folder, WORKFLOW_FILE));
	}

	public Collection<IModeData> getModeData(CMSType type)
	{
		// A copy is returned so callers can iterate while the mode's list changes; changes go
		// through addModeData and removeModeData.
		return new ArrayList<IModeData>(modeData.get(type));
	}

	/**
	 * Creates a mode data whose table and swatch files are named after it in the mode's folder
	 */
	public IModeData createModeData(CMSType type, String name)
	{
		// The extension array is read by position: index 0 names the table file and index 1 the
		// swatch file. For example, the name Calibration gives Calibration.<ext0> and
		// Calibration.<ext1> in the mode folder.
		String[] extension = type.getExtension();
		IModeData data = ModeDataFactory.build(type, name,
			new TableFile(type, FileUtils.getFileObject(new File(folder, name + "." + extension[0]))),
			new SwatchFile(type, FileUtils.getFileObject(new File(folder, name + "." + extension[1]))), this);
		// The new data joins the mode at once but reaches mode.xml only when save is called.
		addModeData(data);
		return data;
	}

	public void setDefaultModeData(IModeData data)
	{
		// The default flag is cleared on the other data of the same type, so each type has at most
		// one default; data of other types keep theirs.
		for (IModeData other : modeData.get(data.getType()))
		{
			other.setDefault(other == data);
		}
		// This is set again outside the loop so that data not yet in the list becomes default too,
		// though it is not added to the list.
		data.setDefault(true);
	}

	public void addModeData(IModeData data)
	{
		// contains goes by the data's equals, so adding the same data twice leaves a single entry.
		if (!modeData.get(data.getType()).contains(data))
		{
			modeData.get(data.getType()).add(data);
		}
	}

	public void removeModeData(IModeData data)
	{
		// Only the in-memory list changes: no file is deleted, and data the mode doesn't hold is
		// ignored.
		modeData.get(data.getType()).remove(data);
	}

	public IMedia getMedia()
	{
		return media;
	}

	public Repository getRepository()
	{
		// A new Repository over the mode folder is built on each call; WorkflowPrinter.renameMode
		// reads its path to move the folder.
		return new Repository(folder);
	}

	/**
	 * Writes the mode file into the mode's folder
	 */
	public boolean save()
	{
		Document doc = XMLUtil.createXMLDocument();
		Element root = doc.createElement("mode");
		root.setAttribute("name", name);
		doc.appendChild(root);
		// Types are written in enum order and each type's data in list order, so reading the file
		// back keeps that order.
		for (List<IModeData> list : modeData.values())
		{
			for (IModeData data : list)
			{
				Element node = doc.createElement("modedata");
				node.setAttribute("type", data.getType().name());
				node.setAttribute("name", data.getName());
				node.setAttribute("default", Boolean.toString(data.isDefault()));
				// Only the file name is written because the constructor resolves it against the
				// mode folder, which keeps the entry valid after the folder is renamed.
				node.setAttribute("table", fileName(data.getTable()));
				node.setAttribute("swatch", fileName(data.getSwatch()));
				root.appendChild(node);
			}
		}
		return WorkflowPrinter.saveXML(doc, new File(folder, MODE_FILE));
	}

	private static String fileName(Object file)
	{
		// A null table or swatch is written as an empty attribute; otherwise the last path element
		// of the object's string form is kept.
		return file == null ? "" : new File(file.toString()).getName();
	}
}
