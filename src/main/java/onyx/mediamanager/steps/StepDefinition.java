/*
 * Names the G7 steps, looking up each constant's localized name and description from the step
 * strings by the constant's own name.
 */
package onyx.mediamanager.steps;

/**
 * The catalogue of the steps: each one's localized name and description, keyed by the constant's name
 */
public enum StepDefinition
{
	G7_CALIBRATION_STEP,
	G7_VALIDATION_STEP;

	public String getName()
	{
		return StepUtils.getString(name());
	}

	public String getDescription()
	{
		// For example, G7_CALIBRATION_STEP reads its description under the key
		// G7_CALIBRATION_STEP_DESCRIPTION.
		return StepUtils.getString(name() + "_DESCRIPTION");
	}
}
