package onyx.mediamanager.editor.features;

import onyx.framework.activeobject.ActiveObjectDelegateLoop;
import onyx.mediamanager.workflow.CustomWorkflow;
import onyx.mediamanager.workflow.Feature;

/**
 * The variable dot transitions feature of a workflow; the program has no step of its own for it, so it adds none
 */
public class VarDotTransitionsFeature extends Feature
{
	public VarDotTransitionsFeature(CustomWorkflow workflow)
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
