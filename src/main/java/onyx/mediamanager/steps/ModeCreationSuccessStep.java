/*
 * Defines the closing step of the create-media workflow, offering four finish choices numbered
 * from 0.
 */
package onyx.mediamanager.steps;

import onyx.mediamanager.wizard.IWizard;

/**
 * The last step of the create-media workflow
 */
public class ModeCreationSuccessStep extends SuccessStep
{
	private static ModeCreationSuccessStep instance;

	public synchronized static ModeCreationSuccessStep getInstance(IWizard wizard)
	{
		if (instance == null)
		{
			instance = new ModeCreationSuccessStep(wizard);
		}
		else
		{
			instance.setWizard(wizard);
		}
		return instance;
	}

	private ModeCreationSuccessStep(IWizard wizard)
	{
		// The choices are numbered 0 for home, 1 for another mode of this media, 2 for another
		// media and 3 for closing.
		super(wizard, "Media created", "The new media and its mode were created.",
			"Go to the home page", "Create another mode for this media", "Create another media", "Close");
	}
}
