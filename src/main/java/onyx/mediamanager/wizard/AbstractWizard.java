/*
 * Holds a wizard's ordered steps and forwards step clicks, state changes and closing to the
 * BasicWizardManager that shows it. The manager is null until it registers itself, and until then
 * every forwarding call does nothing. stepActivated and setupStep are empty hooks that the manager
 * calls each time it shows a step.
 */
package onyx.mediamanager.wizard;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of a wizard: its steps, in order, and the wizard manager that shows them
 */
public abstract class AbstractWizard implements IWizard
{
	/** The steps of this wizard, in order */
	protected List<IStep> steps = new ArrayList<IStep>();

	/** The manager that shows the steps of this wizard */
	protected BasicWizardManager manager;

	/**
	 * @return the manager that shows the steps of this wizard, or null while none does
	 */
	public BasicWizardManager getWizardManager()
	{
		return manager;
	}

	/**
	 * Called by the manager that starts to show this wizard
	 */
	protected void setWizardManager(BasicWizardManager manager)
	{
		this.manager = manager;
	}

	/**
	 * Shows the step that was clicked
	 */
	public void stepClicked(IStep step)
	{
		if (manager != null)
		{
			manager.setCurrentStep(step);
		}
	}

	/**
	 * Called when a step becomes the current one
	 */
	public void stepActivated(IStep step)
	{
	}

	/**
	 * Sets up the manager (its navigation buttons) for the step that has just become the current one
	 */
	protected void setupStep(IStep step)
	{
	}

	/**
	 * Called when the state of a step changes: the manager shows it
	 */
	public void setStepState(IStep step, StepState state)
	{
		if (manager != null)
		{
			// The manager redraws from each step's own getState, whatever state is passed in.
			manager.updateManagerUI();
		}
	}

	/**
	 * Called when the finish button is clicked: closes the wizard
	 */
	public void finishClicked()
	{
		dispose();
	}

	/**
	 * Called when the stop button is clicked: closes the wizard
	 * @return the result code of the stop
	 */
	public int stopClicked()
	{
		dispose();
		// Unlike CustomWorkflow, which returns 1 after stopping, this always reports 0.
		return 0;
	}

	/**
	 * Called when the wizard is cancelled: closes the wizard
	 */
	public void cancelClicked()
	{
		dispose();
	}

	/**
	 * Closes the manager that shows this wizard
	 */
	public void dispose()
	{
		if (manager != null)
		{
			manager.dispose();
		}
	}
}
