/*
 * Provides the base for steps that list the library's media. Selecting a media hands it to
 * subclasses through mediaSelected, clears the selected mode through ModeUpdateManager and marks
 * the step completed. The list is refilled each time the step is displayed and is emptied of its
 * selection by clear.
 */
package onyx.mediamanager.steps;

import javax.swing.JList;
import javax.swing.JScrollPane;

import onyx.mediamanager.printer.WorkflowMedia;
import onyx.mediamanager.updates.ModeUpdateManager;
import onyx.mediamanager.wizard.IWizard;
import onyx.mediamanager.wizard.StepState;

/**
 * A step that lists the media of the library: the one selected is handed on to the next steps, no mode is
 * selected yet, and the step is completed
 */
abstract class MediaListStep extends PlainStep
{
	protected final JList<WorkflowMedia> mediaList = createList(WorkflowMedia::getName);

	MediaListStep(IWizard wizard, String name, String headline)
	{
		super(wizard, name, headline);
		add(new JScrollPane(mediaList));
		focusableComponents.add(mediaList);
		mediaList.addListSelectionListener(e -> {
			WorkflowMedia media = mediaList.getSelectedValue();
			// Null appears when the selection is cleared or the list is refilled, and adjusting
			// events come mid-drag; both are skipped so that only a settled choice is handed on.
			if (media != null && !e.getValueIsAdjusting())
			{
				mediaSelected(media);
				// Resetting the mode after handing on the media stops later steps from keeping a
				// mode of a previously picked media.
				ModeUpdateManager.setMode(this, null);
				setState(StepState.COMPLETED);
			}
		});
	}

	/**
	 * Hands the selected media on to the next steps.
	 */
	protected abstract void mediaSelected(WorkflowMedia media);

	@Override
	protected void clear()
	{
		mediaList.clearSelection();
		super.clear();
	}

	@Override
	public void prepareForDisplay()
	{
		// Refilling on every display picks up media created since, and setItems keeps the current
		// choice where that media is still listed.
		setItems(mediaList, printer().getMedia());
		super.prepareForDisplay();
	}
}
