/*
 * Package-private base of the feature classes here. It passes the workflow on to Feature and
 * answers getDescription and getID from decoded text. The description goes through Feature's
 * getString lookup, while the ID is used as decoded.
 */
package onyx.mediamanager.editor.features;

import onyx.framework.activeobject.ActiveObjectDelegateLoop;
import onyx.mediamanager.workflow.CustomWorkflow;
import onyx.mediamanager.workflow.Feature;

/**
 * A feature of a workflow whose description and ID are its hidden strings; it adds the steps that its subclass
 * lists, none where the program has no step of its own for it
 */
abstract class PlainFeature extends Feature
{
	PlainFeature(CustomWorkflow workflow)
	{
		super(workflow);
	}

	/**
	 * @return a localized description of this implementor.
	 */
	@Override
	public String getDescription()
	{
		// The decoded text serves as the key of a localized string, not as the text shown.
		return getString(ActiveObjectDelegateLoop.decodeText(""));
	}

	/**
	 * @return the ID associated with this feature
	 */
	@Override
	public String getID()
	{
		// The ID is the decoded text itself, with no localization.
		return ActiveObjectDelegateLoop.decodeText("");
	}
}
