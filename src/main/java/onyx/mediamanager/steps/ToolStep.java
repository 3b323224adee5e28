/*
 * Lets a tool bar step go back to the step that was on display when it was opened. setReturnStep
 * must be called before this step becomes current, and done then clicks the remembered step.
 */
package onyx.mediamanager.steps;

import onyx.mediamanager.wizard.AbstractWizard;
import onyx.mediamanager.wizard.IStep;
import onyx.mediamanager.wizard.IWizard;

/**
 * A step of the tool bar that the main wizard's manager shows over the step on display, and that may return to
 * that step when it is done
 */
abstract class ToolStep extends PlainStep
{
	private IStep returnTo;

	ToolStep(IWizard wizard, String name, String headline)
	{
		super(wizard, name, headline);
	}

	/**
	 * @param returnStep true if the step returns to the step on display when it is done
	 */
	public void setReturnStep(boolean returnStep)
	{
		// Needs the wizard to be an AbstractWizard that a manager shows; false clears any
		// remembered step.
		returnTo = returnStep ? ((AbstractWizard) wizard).getWizardManager().getCurrentStep() : null;
	}

	/**
	 * Returns to the step that was on display before, where the step was told to.
	 */
	protected void done()
	{
		if (returnTo != null)
		{
			wizard.stepClicked(returnTo);
		}
	}
}
