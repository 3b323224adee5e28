package onyx.mediamanager.steps;

import javax.swing.JList;
import javax.swing.JScrollPane;

import onyx.mediamanager.printer.WorkflowMedia;
import onyx.mediamanager.updates.ModeUpdateManager;
import onyx.mediamanager.wizard.IWizard;
import onyx.mediamanager.wizard.StepState;

/**
 * The first step of the create-mode workflow: the media that the new mode is made for
 */
public class MediaForModeStep extends PlainStep
{
	private static MediaForModeStep instance;

	private final JList<WorkflowMedia> mediaList = createList(WorkflowMedia::getName);

	public synchronized static MediaForModeStep getInstance(IWizard wizard)
	{
		if (instance == null)
		{
			instance = new MediaForModeStep(wizard);
		}
		else
		{
			instance.wizard = wizard;
		}
		return instance;
	}

	private MediaForModeStep(IWizard wizard)
	{
		super(wizard, "Media", "Select the media of the new mode");
		add(new JScrollPane(mediaList));
		focusableComponents.add(mediaList);
		mediaList.addListSelectionListener(e -> {
			WorkflowMedia media = mediaList.getSelectedValue();
			if (media != null && !e.getValueIsAdjusting())
			{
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
}
