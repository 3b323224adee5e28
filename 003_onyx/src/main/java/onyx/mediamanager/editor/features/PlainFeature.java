package onyx.mediamanager.editor.features;

import onyx.framework.activeobject.ActiveObjectDelegateLoop;
import onyx.mediamanager.workflow.CustomWorkflow;
import onyx.mediamanager.workflow.Feature;

/**
 * A feature of a workflow that the program has no step of its own for, so it adds none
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
		return getString(ActiveObjectDelegateLoop.decodeText(""));
	}

	/**
	 * @return the ID associated with this feature
	 */
	@Override
	public String getID()
	{
		return ActiveObjectDelegateLoop.decodeText("");
	}
}
