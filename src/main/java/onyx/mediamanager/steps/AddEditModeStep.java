/*
 * Singleton wizard step that lists a media's modes. setMedia picks the media, and
 * prepareForDisplay fills the list from the printer. Each button sets the chosen mode through
 * ModeUpdateManager, records which button was clicked and tells the wizard. The wizard then reads
 * addClicked or editClicked, and reset or clear forgets them.
 */
package onyx.mediamanager.steps;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

import onyx.mediamanager.printer.WorkflowMedia;
import onyx.mediamanager.printer.WorkflowMode;
import onyx.mediamanager.updates.ModeUpdateManager;
import onyx.mediamanager.wizard.IWizard;

/**
 * The step of the edit-media workflow that adds a mode to the media or edits one of its modes: either button
 * shows the step anew, and the workflow then goes on to the mode settings
 */
public class AddEditModeStep extends PlainStep
{
	/**
	 * One instance is shared by every wizard; getInstance rebinds it to the caller's wizard.
	 */
	private static AddEditModeStep instance;

	private final JLabel mediaLabel = add(new JLabel());

	/**
	 * The list shows each mode by its name.
	 */
	private final JList<WorkflowMode> modeList = createList(WorkflowMode::getName);

	private WorkflowMedia media;

	private boolean addClicked;

	private boolean editClicked;

	public synchronized static AddEditModeStep getInstance(IWizard wizard)
	{
		// Synchronized so that two threads can't each build an instance.
		if (instance == null)
		{
			instance = new AddEditModeStep(wizard);
		}
		else
		{
			instance.setWizard(wizard);
		}
		return instance;
	}

	private AddEditModeStep(IWizard wizard)
	{
		super(wizard, "Add or edit a mode", "Add a mode to the media, or edit one of its modes");
		add(new JScrollPane(modeList));
		JButton addButton = add(new JButton("Add a new mode"));
		JButton editButton = add(new JButton("Edit the selected mode"));
		focusableComponents.add(modeList);
		focusableComponents.add(addButton);
		focusableComponents.add(editButton);
		addButton.addActionListener(e -> {
			// a new mode: none is selected for the mode settings step
			ModeUpdateManager.setMode(this, null);
			addClicked = true;
			// The flag is set before stepClicked so that anything the wizard checks during that
			// call already sees the click.
			this.wizard.stepClicked(this);
		});
		editButton.addActionListener(e -> {
			// With nothing selected, the edit click is ignored: no mode is set and the wizard is
			// not told.
			if (modeList.getSelectedValue() != null)
			{
				ModeUpdateManager.setMode(this, modeList.getSelectedValue());
				editClicked = true;
				this.wizard.stepClicked(this);
			}
		});
	}

	/**
	 * @param media the media whose modes are listed
	 */
	public void setMedia(WorkflowMedia media)
	{
		this.media = media;
		// A null media throws NullPointerException here; clear is how the media is dropped.
		mediaLabel.setText("Modes of " + media.getName() + ":");
	}

	@Override
	protected void clear()
	{
		media = null;
		mediaLabel.setText("");
		modeList.setListData(new WorkflowMode[0]);
		reset();
		super.clear();
	}

	@Override
	public void prepareForDisplay()
	{
		// Without a media, the list keeps what it last held, which is empty after clear.
		if (media != null)
		{
			// The list is reloaded on every display, so modes added or renamed in the meantime
			// show up.
			setItems(modeList, printer().getModes(media));
		}
		super.prepareForDisplay();
	}

	/**
	 * @return true when the add button was clicked since the last reset
	 */
	public boolean addClicked()
	{
		return addClicked;
	}

	/**
	 * @return true when the edit button was clicked since the last reset
	 */
	public boolean editClicked()
	{
		return editClicked;
	}

	/**
	 * Forgets the clicks of the add and edit buttons.
	 */
	public void reset()
	{
		addClicked = false;
		editClicked = false;
	}
}
