/*
 * Looks up translated texts for the workflow package and builds a CustomWorkflow for a
 * WorkflowType from the bundled workflows.xml. createWorkflow parses the whole file on every call
 * and picks the first workflow element whose type attribute equals the enum constant's name. It
 * then hands that entry's name and feature nodes to the subclass chosen by the type. Nothing is
 * cached, so each call re-reads and re-parses the file.
 */
package onyx.mediamanager.workflow;

import onyx.framework.localization.LanguageResourceKey;
import onyx.framework.localization.ResourceProvider;
import onyx.framework.utils.ErrorLog;
import onyx.framework.utils.XMLUtil;
import onyx.framework.utils.XMLUtil.XMLParsingException;
import onyx.mediamanager.workflow.CustomWorkflow.WorkflowType;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The workflows' shared texts, and the workflows built from the workflow data file (workflows.xml beside this
 * class): an entry per workflow type with its name and the features it is given
 */
@LanguageResourceKey("mediamanager/workflow")
public class WorkflowUtils
{
	/**
	 * @param key the key being searched for in the resource file
	 * @return the string associated with the given key
	 */
	public static String getString(String key)
	{
		// The lookup is keyed by this class together with the key.
		return ResourceProvider.Factory.getInstance().getString(WorkflowUtils.class, key);
	}

	/**
	 * Builds the workflow of the given type from its entry in the workflow data file.
	 * @return the workflow, or null where the file can't be read or holds no entry for the type
	 */
	public static CustomWorkflow createWorkflow(WorkflowType type)
	{
		Document doc;
		try
		{
			doc = XMLUtil.loadXML(WorkflowUtils.class.getResourceAsStream("workflows.xml"));
		}
		catch (XMLParsingException e)
		{
			ErrorLog.getInstance().logError(e.getMessage());
			// A parse failure is logged by its message only, and the caller gets null, just as for
			// a missing entry.
			return null;
		}
		// The attribute is matched against the constant's name, so EDIT_MODE selects
		// workflow[@type='EDIT_MODE']; if several entries share a type, only the first is used.
		NodeList entries = XMLUtil.getNodes(doc, "/workflows/workflow[@type='" + type.name() + "']");
		if (entries == null || entries.getLength() == 0)
		{
			return null;
		}
		Node entry = entries.item(0);
		String name = XMLUtil.getAttributeValue(entry, "@name");
		// The path is relative to the entry, so only this workflow's own feature children are
		// passed on.
		NodeList features = XMLUtil.getNodes(entry, "feature");
		switch (type)
		{
			case CREATE_MEDIA:
				return new CustomNewMediaWorkflow(name, features);
			case CREATE_MODE:
				return new CustomNewModeWorkflow(name, features);
			case EDIT_MEDIA:
				return new CustomEditMediaWorkflow(name, features);
			case EDIT_MODE:
				return new CustomEditModeWorkflow(name, features);
			// Every type without its own case falls through to a recalibration workflow, not only
			// a recalibration type.
			default:
				return new CustomRecalibrationWorkflow(name, features);
		}
	}
}
