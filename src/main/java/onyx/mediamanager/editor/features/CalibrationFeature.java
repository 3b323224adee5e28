/*
 * Calibration feature that, when built, puts the calibration swatch step into its own step list by
 * that step's ID.
 */
package onyx.mediamanager.editor.features;

import onyx.mediamanager.steps.CalibrationSwatchStep;
import onyx.mediamanager.workflow.CustomWorkflow;
import onyx.mediamanager.workflow.StepInfo;

/**
 * The calibration feature of a workflow: it adds the calibration swatch step
 */
public class CalibrationFeature extends PlainFeature
{
	public CalibrationFeature(CustomWorkflow workflow)
	{
		super(workflow);
		
		// getInstance also rebinds the shared step singleton to this workflow; only the step's ID
		// is kept, in the StepInfo.
		StepInfo stepInfo = new StepInfo(CalibrationSwatchStep.getInstance(workflow).getID());
		this.steps.add(stepInfo);
	}
}
