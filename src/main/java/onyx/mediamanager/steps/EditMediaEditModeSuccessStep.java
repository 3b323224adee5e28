/*
 * Defines the closing step of the edit-media workflow, whose finish choices SuccessStep numbers
 * from 0.
 */
package onyx.mediamanager.steps;

import onyx.mediamanager.wizard.IWizard;

/**
 * The last step of the edit-media workflow
 */
public class EditMediaEditModeSuccessStep extends SuccessStep
{
	private static EditMediaEditModeSuccessStep instance;

	public synchronized static EditMediaEditModeSuccessStep getInstance(IWizard wizard)
	{
		if (instance == null)
		{
			instance = new EditMediaEditModeSuccessStep(wizard);
		}
		else
		{
			instance.setWizard(wizard);
		}
		return instance;
	}

	private EditMediaEditModeSuccessStep(IWizard wizard)
	{
		// The choices are numbered 0 for home, 1 for adding or editing another mode and 2 for
		// closing.
		super(wizard, "Media edited", "The changes to the media and its mode were saved.",
			"Go to the home page", "Add or edit another mode of the media", "Close");
	}
}
