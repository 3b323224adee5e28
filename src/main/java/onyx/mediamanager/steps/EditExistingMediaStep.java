/*
 * Lists the library's media for the edit-media workflow. Picking one hands it to the basic
 * settings step, the add-or-edit-mode step and the mode settings step, and MediaListStep then
 * clears the selected mode and completes the step.
 */
package onyx.mediamanager.steps;

import onyx.mediamanager.printer.WorkflowMedia;
import onyx.mediamanager.wizard.IWizard;
import onyx.printer.IMedia;

/**
 * The first step of the edit-media workflow: the media to edit, handed on to the next steps
 */
public class EditExistingMediaStep extends MediaListStep
{
	private static EditExistingMediaStep instance;

	public synchronized static EditExistingMediaStep getInstance(IWizard wizard)
	{
		if (instance == null)
		{
			instance = new EditExistingMediaStep(wizard);
		}
		else
		{
			instance.setWizard(wizard);
		}
		return instance;
	}

	private EditExistingMediaStep(IWizard wizard)
	{
		super(wizard, "Media", "Select the media to edit");
	}

	@Override
	protected void mediaSelected(WorkflowMedia media)
	{
		// All three later steps must receive the same media, because each one works on it on its
		// own.
		BasicSettingsStep.getInstance(this.wizard).setMedia(media);
		AddEditModeStep.getInstance(this.wizard).setMedia(media);
		DefineBasicModeSettingsStep.getInstance(this.wizard).setMedia(media);
	}

	/**
	 * Selects the media to edit.
	 */
	public void setMedia(IMedia media)
	{
		// The list is refilled first so that the media can be found in it, and selecting it fires
		// the list's selection listener.
		setItems(mediaList, printer().getMedia());
		mediaList.setSelectedValue(media, true);
	}
}
