package onyx.mediamanager.steps;

import javax.swing.JList;
import javax.swing.JScrollPane;

import onyx.mediamanager.printer.WorkflowMedia;
import onyx.mediamanager.updates.ModeUpdateManager;
import onyx.mediamanager.wizard.IWizard;
import onyx.mediamanager.wizard.StepState;
import onyx.printer.IMedia;

/**
 * The first step of the edit-media workflow: the media to edit, handed on to the next steps
 */
public class EditExistingMediaStep extends PlainStep
{
	private static EditExistingMediaStep instance;

	private final JList<WorkflowMedia> mediaList = createList(WorkflowMedia::getName);

	public synchronized static EditExistingMediaStep getInstance(IWizard wizard)
	{
		if (instance == null)
		{
			instance = new EditExistingMediaStep(wizard);
		}
		else
		{
			instance.wizard = wizard;
		}
		return instance;
	}

	private EditExistingMediaStep(IWizard wizard)
	{
		super(wizard, "Media", "Select the media to edit");
		add(new JScrollPane(mediaList));
		focusableComponents.add(mediaList);
		mediaList.addListSelectionListener(e -> {
			WorkflowMedia media = mediaList.getSelectedValue();
			if (media != null && !e.getValueIsAdjusting())
			{
				BasicSettingsStep.getInstance(this.wizard).setMedia(media);
				AddEditModeStep.getInstance(this.wizard).setMedia(media);
				DefineBasicModeSettingsStep.getInstance(this.wizard).setMedia(media);
				ModeUpdateManager.setMode(this, null);
				setState(StepState.COMPLETED);
			}
		});
	}

	@Override
	public void prepareForDisplay()
	{
		setItems(mediaList, printer().getMedia());
		super.prepareForDisplay();
	}

	/**
	 * Selects the media to edit.
	 */
	public void setMedia(IMedia media)
	{
		setItems(mediaList, printer().getMedia());
		mediaList.setSelectedValue(media, true);
	}
}
