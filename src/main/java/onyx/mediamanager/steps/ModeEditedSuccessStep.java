/*
 * Defines the closing step of the edit-mode workflow, offering three finish choices numbered from
 * 0.
 */
package onyx.mediamanager.steps;

import onyx.mediamanager.wizard.IWizard;

/**
 * The last step of the edit-mode workflow
 */
public class ModeEditedSuccessStep extends SuccessStep
{
	private static ModeEditedSuccessStep instance;

	public synchronized static ModeEditedSuccessStep getInstance(IWizard wizard)
	{
		if (instance == null)
		{
			instance = new ModeEditedSuccessStep(wizard);
		}
		else
		{
			instance.setWizard(wizard);
		}
		return instance;
	}

	private ModeEditedSuccessStep(IWizard wizard)
	{
		// The choices are numbered 0 for home, 1 for editing another mode and 2 for closing.
		super(wizard, "Mode edited", "The changes to the mode were saved.",
			"Go to the home page", "Edit another mode", "Close");
	}
}
