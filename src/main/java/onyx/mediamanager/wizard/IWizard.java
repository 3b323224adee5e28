package onyx.mediamanager.wizard;

/**
 * A wizard (the program's main wizard or a workflow) that owns and shows steps
 */
public interface IWizard
{
	/**
	 * Shows the step that was clicked
	 */
	public void stepClicked(IStep step);

	/**
	 * Called when a step becomes the current one
	 */
	public void stepActivated(IStep step);

	/**
	 * Called when the state of a step changes
	 */
	public void setStepState(IStep step, StepState state);

	/**
	 * Called when the finish button is clicked
	 */
	public void finishClicked();

	/**
	 * Called when the stop button is clicked
	 * @return the result code of the stop
	 */
	public int stopClicked();

	/**
	 * Called when the wizard is cancelled
	 */
	public void cancelClicked();
}
