/*
 * Holds the media library in memory and moves it to and from XML. load reads the library file into
 * groups, media and modes, the create and rename methods change it, and save writes the library
 * file back. The groups hold media in lists, while a LinkedHashMap keyed by those same media holds
 * their modes. createMedia keeps the two in step, so media should be added only through it. Each
 * mode is read from and saved to its own folder, named from the sanitized media and mode names
 * under the library folder.
 */
package onyx.mediamanager.printer;

import java.awt.color.ColorSpace;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import onyx.framework.color.colorspace.OnxColorSpace;
import onyx.framework.ui.OnyxApp;
import onyx.framework.utils.ErrorLog;
import onyx.framework.utils.FileUtils;
import onyx.framework.utils.XMLUtil;
import onyx.framework.utils.XMLUtil.XMLParsingException;
import onyx.printer.IPrinter;
import onyx.printer.InkConfig;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The printer of the program's media library: its media groups, their media and the modes of each media. The
 * library is read from the library file of the folder that the property onyx.medialibrary names (by default
 * OnyxMediaLibrary in the user's home), or, while that has none, from the one that ships beside this class; it
 * is saved to that folder, each mode in a folder of its own.
 */
public class WorkflowPrinter implements IPrinter
{
	/** The property that names the folder of the media library */
	public static final String LIBRARY_PROPERTY = "onyx.medialibrary";

	/** The name of the library file */
	public static final String LIBRARY_FILE = "medialibrary.xml";

	private final String name;
	private final File folder;
	private final ArrayList<WorkflowMediaGroup> groups = new ArrayList<WorkflowMediaGroup>();
	/**
	 * Keys compare by identity, since WorkflowMedia defines no equals, so two media of the same
	 * name stay apart. Insertion follows the createMedia calls, which load makes group by group.
	 */
	private final Map<WorkflowMedia, List<WorkflowMode>> modes = new LinkedHashMap<WorkflowMedia, List<WorkflowMode>>();

	/**
	 * Private, so instances come only from load.
	 */
	private WorkflowPrinter(String name, File folder)
	{
		this.name = name;
		this.folder = folder;
	}

	/**
	 * Reads the media library.
	 * @return its printer
	 * @throws XMLParsingException where the library file or a mode file can't be read
	 */
	public static WorkflowPrinter load() throws XMLParsingException
	{
		File folder = new File(OnyxApp.getProperty(LIBRARY_PROPERTY,
			new File(System.getProperty("user.home"), "OnyxMediaLibrary").getPath()));
		File file = new File(folder, LIBRARY_FILE);
		// Without a library file in the folder, the bundled one beside this class is read. save
		// later writes into the folder, so the next load reads the saved file.
		Document doc = file.isFile() ? XMLUtil.loadXML(file)
			: XMLUtil.loadXML(WorkflowPrinter.class.getResourceAsStream(LIBRARY_FILE));
		Node root = doc.getDocumentElement();
		WorkflowPrinter printer = new WorkflowPrinter(XMLUtil.getAttributeValue(root, "@name"), folder);
		NodeList groupNodes = XMLUtil.getNodes(root, "mediagroup");
		for (int g = 0; g < groupNodes.getLength(); g++)
		{
			WorkflowMediaGroup group = new WorkflowMediaGroup(XMLUtil.getAttributeValue(groupNodes.item(g), "@name"));
			printer.groups.add(group);
			NodeList mediaNodes = XMLUtil.getNodes(groupNodes.item(g), "media");
			for (int m = 0; m < mediaNodes.getLength(); m++)
			{
				Node mediaNode = mediaNodes.item(m);
				// Media are built through createMedia so each joins its group and gets an empty
				// mode list before its modes are added.
				WorkflowMedia media = printer.createMedia(group, XMLUtil.getAttributeValue(mediaNode, "@name"),
					inkConfig(XMLUtil.getAttributeValue(mediaNode, "@inks")));
				NodeList modeNodes = XMLUtil.getNodes(mediaNode, "mode");
				for (int i = 0; i < modeNodes.getLength(); i++)
				{
					// Each mode reads the mode file in its own folder here, so one unreadable mode
					// file aborts the whole load with XMLParsingException.
					printer.createMode(media, XMLUtil.getAttributeValue(modeNodes.item(i), "@name"));
				}
			}
		}
		return printer;
	}

	public String getName()
	{
		return name;
	}

	public ArrayList<WorkflowMediaGroup> getMediaGroups()
	{
		// The live list is returned, and groups added to it are written by save.
		return groups;
	}

	/**
	 * @return every media of the library, group by group
	 */
	public List<WorkflowMedia> getMedia()
	{
		// A copy of the map's keys, in library order, so changing it doesn't change the library.
		return new ArrayList<WorkflowMedia>(modes.keySet());
	}

	/**
	 * @return the modes of the media
	 */
	public List<WorkflowMode> getModes(WorkflowMedia media)
	{
		// Returns the live list, or null for a media this printer didn't create.
		return modes.get(media);
	}

	/**
	 * Adds a new media to the group.
	 * @return the new media
	 */
	public WorkflowMedia createMedia(WorkflowMediaGroup group, String mediaName, InkConfig inkConfig)
	{
		// New media always get null colour information.
		WorkflowMedia media = new WorkflowMedia(mediaName, inkConfig, null);
		group.getMedia().add(media);
		// The empty list lets createMode and save look up the media's modes without a null check.
		modes.put(media, new ArrayList<WorkflowMode>());
		return media;
	}

	/**
	 * Adds a new mode to the media, with the inks of the media, kept in its folder of the library's folder.
	 * @return the new mode
	 * @throws XMLParsingException where the mode's folder holds a mode file that can't be read
	 */
	public WorkflowMode createMode(WorkflowMedia media, String modeName) throws XMLParsingException
	{
		// The mode takes the media's inks. If its folder already holds a mode file, as during
		// load, its mode data is read from there.
		WorkflowMode mode = new WorkflowMode(modeName, media, media.getInkConfig(), modeFolder(media, modeName));
		// The media must come from this printer; otherwise get returns null and add throws
		// NullPointerException.
		modes.get(media).add(mode);
		return mode;
	}

	/**
	 * Renames the mode: it is saved, its folder follows its name as a new mode's, and it is read again from there
	 * in its place among the modes of its media.
	 * @return the renamed mode, or null where its folder can't be moved
	 * @throws XMLParsingException where the moved mode file can't be read
	 */
	public WorkflowMode renameMode(WorkflowMode mode, String modeName) throws XMLParsingException
	{
		WorkflowMedia media = (WorkflowMedia) mode.getMedia();
		// For example, media Gloss with the new name New Mode gives the folder
		// <library>/<sanitized Gloss>/<sanitized New Mode>.
		File modeFolder = modeFolder(media, modeName);
		// Saving first puts the in-memory mode data into mode.xml, so the move carries it and the
		// re-read below sees it. The short-circuit skips the move when the save fails, and a
		// failed renameTo also ends with null.
		if (!mode.save() || !new File(mode.getRepository().getPath()).renameTo(modeFolder))
		{
			ErrorLog.getInstance().logError(modeFolder.getPath());
			return null;
		}
		// A fresh mode is read from the moved folder instead of changing the old one, whose final
		// folder field still names the old path.
		WorkflowMode renamed = new WorkflowMode(modeName, media, mode.getInkConfig(), modeFolder);
		// The new mode takes the old one's place by identity, keeping the media's mode order, so
		// the old object should not be used afterwards.
		modes.get(media).set(modes.get(media).indexOf(mode), renamed);
		return renamed;
	}

	/**
	 * @return the folder of the media's mode of the name, in the library's folder
	 */
	private File modeFolder(WorkflowMedia media, String modeName)
	{
		// Both names are sanitized so that media and mode names can serve as folder names.
		return new File(new File(folder, FileUtils.sanitizeFileName(media.getName())), FileUtils.sanitizeFileName(modeName));
	}

	/**
	 * Writes the library file into the library's folder.
	 * @return true when it was saved
	 */
	public boolean save()
	{
		Document doc = XMLUtil.createXMLDocument();
		Element root = doc.createElement("printer");
		root.setAttribute("name", name);
		doc.appendChild(root);
		// Groups are written in list order and media in each group's order, which matches how load
		// reads them back.
		for (WorkflowMediaGroup group : groups)
		{
			Element groupNode = doc.createElement("mediagroup");
			groupNode.setAttribute("name", group.getName());
			root.appendChild(groupNode);
			for (WorkflowMedia media : group.getMedia())
			{
				Element mediaNode = doc.createElement("media");
				mediaNode.setAttribute("name", media.getName());
				// The colour space's simple class name, less ColorSpace, is the form inkConfig
				// turns back into a class; a class named CMYKColorSpace is written as CMYK.
				mediaNode.setAttribute("inks", media.getInkConfig().getCompatibleColorSpace().getClass().getSimpleName()
					.replace("ColorSpace", ""));
				groupNode.appendChild(mediaNode);
				for (WorkflowMode mode : modes.get(media))
				{
					Element modeNode = doc.createElement("mode");
					modeNode.setAttribute("name", mode.getName());
					mediaNode.appendChild(modeNode);
				}
			}
		}
		return saveXML(doc, new File(folder, LIBRARY_FILE));
	}

	/**
	 * Writes the document, indented, into the file, making its folder where it is missing.
	 * @return true when it was written
	 */
	static boolean saveXML(Document doc, File file)
	{
		// The parent folder is made first so the transform can create the file in a new mode or
		// library folder.
		file.getParentFile().mkdirs();
		try
		{
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.transform(new DOMSource(doc), new StreamResult(file));
			return true;
		}
		catch (TransformerException e)
		{
			// Only TransformerException is caught; it becomes a logged message and a false result.
			ErrorLog.getInstance().logError(e.getMessage());
			return false;
		}
	}

	/**
	 * @param inks an ink set: the name of a colour space of onyx.framework.color.colorspace less its ColorSpace
	 *        ending, such as CMYK
	 * @return the ink configuration of the ink set
	 */
	private static InkConfig inkConfig(String inks)
	{
		try
		{
			// The class is looked up in OnxColorSpace's package and built with its public
			// no-argument constructor; for example, CMYK becomes <package>.CMYKColorSpace. The
			// second InkConfig argument is always 0 here.
			return new InkConfig((ColorSpace) Class.forName(OnxColorSpace.class.getPackage().getName() + "." + inks
				+ "ColorSpace").getConstructor().newInstance(), 0);
		}
		catch (ReflectiveOperationException e)
		{
			// Reflective failures, such as an unknown class name or no public no-argument
			// constructor, become IllegalArgumentException carrying the ink name.
			throw new IllegalArgumentException(inks, e);
		}
	}
}
