/*
 * Defines the closing step of the create-mode workflow, whose finish choices SuccessStep numbers
 * from 0.
 */
package onyx.mediamanager.steps;

import onyx.mediamanager.wizard.IWizard;

/**
 * The last step of the create-mode workflow
 */
public class EditMediaAddModeSuccessStep extends SuccessStep
{
	private static EditMediaAddModeSuccessStep instance;

	public synchronized static EditMediaAddModeSuccessStep getInstance(IWizard wizard)
	{
		if (instance == null)
		{
			instance = new EditMediaAddModeSuccessStep(wizard);
		}
		else
		{
			instance.setWizard(wizard);
		}
		return instance;
	}

	private EditMediaAddModeSuccessStep(IWizard wizard)
	{
		// The choices are numbered 0 for home, 1 for adding another mode and 2 for closing.
		super(wizard, "Mode added", "The new mode was added to the media.",
			"Go to the home page", "Add another mode", "Close");
	}
}
