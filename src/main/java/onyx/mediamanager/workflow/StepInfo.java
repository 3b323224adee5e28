/*
 * Holds one step ID, the fully qualified class name that CustomWorkflow.getStepFromName loads by
 * reflection.
 */
package onyx.mediamanager.workflow;

/**
 * Names a step that a feature adds to a workflow, by the step's ID
 */
public class StepInfo
{
	private final String stepName;

	public StepInfo(String stepId)
	{
		this.stepName = stepId;
	}

	/**
	 * @return the ID of the step, which CustomWorkflow.getStepFromName resolves
	 */
	public String getStepName()
	{
		return stepName;
	}
}
