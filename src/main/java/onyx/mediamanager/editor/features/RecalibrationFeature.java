/*
 * Recalibration feature. Like the calibration feature, it lists the calibration swatch step. It
 * also keeps its workflow so it can later tell that step whether the swatch was printed before.
 */
package onyx.mediamanager.editor.features;

import onyx.mediamanager.steps.CalibrationSwatchStep;
import onyx.mediamanager.workflow.CustomWorkflow;
import onyx.mediamanager.workflow.StepInfo;

/**
 * The recalibration feature of a workflow: it adds the calibration swatch step, to recalibrate a mode
 */
public class RecalibrationFeature extends PlainFeature
{
	/**
	 * Kept so setPrintPerformed can reach the step singleton again through the same workflow.
	 */
	private final CustomWorkflow workflow;

	public RecalibrationFeature(CustomWorkflow workflow)
	{
		super(workflow);
		this.workflow = workflow;
		
		StepInfo stepInfo = new StepInfo(CalibrationSwatchStep.getInstance(workflow).getID());
		this.steps.add(stepInfo);
	}

	/**
	 * Tells the calibration swatch step whether its swatch was printed already
	 */
	public void setPrintPerformed(boolean printPerformed)
	{
		// getInstance rebinds the shared step to this workflow before the flag is set. The flag
		// holds until the step's clear resets it.
		CalibrationSwatchStep.getInstance(workflow).setPrintPerformed(printPerformed);
	}
}
