/*
 * Wraps a single G7 calibration swatch step as an editor feature. The constructor always adds
 * exactly one step, identified by the ID of the step instance obtained for the given workflow.
 */
package onyx.mediamanager.editor.features;

import onyx.framework.activeobject.ActiveObjectDelegateLoop;
import onyx.mediamanager.steps.G7CalibrationSwatchStep;
import onyx.mediamanager.workflow.CustomWorkflow;
import onyx.mediamanager.workflow.Feature;
import onyx.mediamanager.workflow.StepInfo;

public class G7CalibrationSwatchFeature extends Feature
{
	public G7CalibrationSwatchFeature(CustomWorkflow workflow)
	{
		super(workflow);
		
		// The StepInfo holds only the step's ID, taken from the instance that
		// G7CalibrationSwatchStep.getInstance returns for this workflow.
		StepInfo stepInfo = new StepInfo(G7CalibrationSwatchStep.getInstance(workflow).getID());	
		this.steps.add(stepInfo);
	}

	/**
	 * @return a localized description of this implementor.
	 */
	@Override
	public String getDescription()
	{
		// The description is a localized string looked up by key through the inherited getString.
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
