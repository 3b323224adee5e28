/*
 * Lists the library's media for the create-mode workflow and hands the picked media to the mode
 * settings step, where the new mode is named.
 */
package onyx.mediamanager.steps;

import onyx.mediamanager.printer.WorkflowMedia;
import onyx.mediamanager.wizard.IWizard;

/**
 * The first step of the create-mode workflow: the media that the new mode is made for
 */
public class MediaForModeStep extends MediaListStep
{
	private static MediaForModeStep instance;

	public synchronized static MediaForModeStep getInstance(IWizard wizard)
	{
		if (instance == null)
		{
			instance = new MediaForModeStep(wizard);
		}
		else
		{
			instance.setWizard(wizard);
		}
		return instance;
	}

	private MediaForModeStep(IWizard wizard)
	{
		super(wizard, "Media", "Select the media of the new mode");
	}

	@Override
	protected void mediaSelected(WorkflowMedia media)
	{
		// The shared instance is fetched with this step's wizard, so a step of a different wizard
		// is cleared before it receives the media.
		DefineBasicModeSettingsStep.getInstance(this.wizard).setMedia(media);
	}
}
