/*
 * Names and creates a new media in the group given by setMediaGroup. The new media takes its ink
 * configuration from the library's first media. After the library saves, the step clears the
 * selected mode and passes the media to the basic settings step and the mode settings step. The
 * name field's listener keeps the step completed only while the text matches the media created
 * here.
 */
package onyx.mediamanager.steps;

import javax.swing.JLabel;
import javax.swing.JTextField;

import onyx.mediamanager.printer.WorkflowMedia;
import onyx.mediamanager.printer.WorkflowMediaGroup;
import onyx.mediamanager.updates.ModeUpdateManager;
import onyx.mediamanager.wizard.IWizard;
import onyx.mediamanager.wizard.StepState;
import onyx.printer.IMediaGroup;

/**
 * The first step of the create-media workflow: the name of the new media, which is added to the media group
 * with the inks of the printer's first media; the step is completed while its name is the created media's
 */
public class NewMediaStep extends PlainStep
{
	private static NewMediaStep instance;

	private final JLabel groupLabel = add(new JLabel());

	private final JTextField nameField = new JTextField(30);

	private WorkflowMediaGroup group;

	private WorkflowMedia media;

	public synchronized static NewMediaStep getInstance(IWizard wizard)
	{
		if (instance == null)
		{
			instance = new NewMediaStep(wizard);
		}
		else
		{
			instance.setWizard(wizard);
		}
		return instance;
	}

	private NewMediaStep(IWizard wizard)
	{
		super(wizard, "New media", "Name the new media");
		add(new JLabel("Media name:"));
		add(nameField).setMaximumSize(nameField.getPreferredSize());
		focusableComponents.add(nameField);
		// Before anything is created the supplier gives null, which never equals the field text,
		// so the step starts incomplete.
		completeWhileSaved(nameField, () -> media == null ? null : media.getName());
	}

	@Override
	protected void clear()
	{
		// The group is kept on clear; only the workflow sets it, through setMediaGroup.
		media = null;
		nameField.setText("");
		super.clear();
	}

	/**
	 * @param group the media group that the new media is added to
	 */
	public void setMediaGroup(IMediaGroup group)
	{
		// The cast requires the group to be a WorkflowMediaGroup.
		this.group = (WorkflowMediaGroup) group;
		groupLabel.setText("Media group: " + this.group.getName());
	}

	/**
	 * @return true when a name is given that is not the one of the media created last
	 */
	@Override
	public boolean needsSaving()
	{
		String name = nameField.getText().trim();
		// For example, once a media named Canvas is created, "Canvas" gives false and "Canvas 2"
		// gives true, so typing a new name creates a second media.
		return !name.isEmpty() && (media == null || !name.equals(media.getName()));
	}

	/**
	 * Creates the media, saves the library and hands the media on to the next steps; a name that the group already
	 * holds is refused.
	 */
	@Override
	public boolean saveChanges()
	{
		String name = nameField.getText().trim();
		// Only names within the target group are checked, so the same name in another group is
		// accepted.
		if (refuseTaken(name, group.getMedia().stream().map(WorkflowMedia::getName)))
		{
			return false;
		}
		// The library must already hold at least one media, because get(0) on an empty list
		// throws.
		media = printer().createMedia(group, name, printer().getMedia().get(0).getInkConfig());
		if (!printer().save())
		{
			return false;
		}
		// Clearing the mode before handing on the media keeps later steps from using a mode left
		// over from an earlier workflow.
		ModeUpdateManager.setMode(this, null);
		BasicSettingsStep.getInstance(wizard).setMedia(media);
		DefineBasicModeSettingsStep.getInstance(wizard).setMedia(media);
		// The state is set explicitly because changing the media does not fire the field's
		// document listener.
		setState(StepState.COMPLETED);
		return true;
	}
}
