package onyx.mediamanager.editor.features;

import onyx.framework.activeobject.ActiveObjectDelegateLoop;
import onyx.mediamanager.workflow.CustomWorkflow;
import onyx.mediamanager.workflow.Feature;

/**
 * The grey balance profile feature of a workflow, which the non-ICC workflows use; the program has no step of its own for it, so it adds none
 */
public class GreyBalanceProfileFeature extends Feature
{
	public GreyBalanceProfileFeature(CustomWorkflow workflow)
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
