/*
 * Names a mode of a media, either renaming the mode selected through ModeUpdateManager or creating
 * a new mode when none is selected. The media comes from setMedia, called by earlier steps, or
 * from the media of a selected mode. The step listens for mode changes and fills the name field
 * from them. Saving selects the saved mode, and that selection reaches processModeChange again,
 * which puts the saved name in the field and so marks the step completed.
 */
package onyx.mediamanager.steps;

import javax.swing.JLabel;
import javax.swing.JTextField;

import onyx.framework.utils.ErrorLog;
import onyx.framework.utils.XMLUtil.XMLParsingException;
import onyx.mediamanager.printer.WorkflowMedia;
import onyx.mediamanager.printer.WorkflowMode;
import onyx.mediamanager.updates.IModeUpdateListener;
import onyx.mediamanager.updates.ModeUpdateManager;
import onyx.mediamanager.wizard.IWizard;
import onyx.printer.IMode;

/**
 * The step that renames the selected mode of the media, or creates a new mode of the media under the name given;
 * the step is completed while its name is the selected mode's
 */
public class DefineBasicModeSettingsStep extends PlainStep implements IModeUpdateListener
{
	private static DefineBasicModeSettingsStep instance;

	private final JLabel mediaLabel = add(new JLabel());

	private final JTextField nameField = new JTextField(30);

	private WorkflowMedia media;

	private WorkflowMode mode;

	public synchronized static DefineBasicModeSettingsStep getInstance(IWizard wizard)
	{
		if (instance == null)
		{
			instance = new DefineBasicModeSettingsStep(wizard);
		}
		else
		{
			// setWizard clears the media, the mode and both fields when the step is handed to a
			// different wizard, so a new workflow starts empty.
			instance.setWizard(wizard);
		}
		return instance;
	}

	private DefineBasicModeSettingsStep(IWizard wizard)
	{
		super(wizard, "Mode settings", "The basic settings of the mode");
		add(new JLabel("Mode name:"));
		// BoxLayout stretches a component up to its maximum size, so capping the maximum at the
		// preferred size keeps the field from widening with the window.
		add(nameField).setMaximumSize(nameField.getPreferredSize());
		focusableComponents.add(nameField);
		// With no mode selected the supplier gives null, which the field text never equals, so a
		// new mode's step stays incomplete until saving selects it.
		completeWhileSaved(nameField, () -> mode == null ? null : mode.getName());
		// The registration is made once, because the constructor runs only for the single
		// instance.
		ModeUpdateManager.addListener(this);
	}

	@Override
	protected void clear()
	{
		media = null;
		mode = null;
		mediaLabel.setText("");
		nameField.setText("");
		super.clear();
	}

	/**
	 * @param media the media whose new mode the step creates
	 */
	public void setMedia(WorkflowMedia media)
	{
		this.media = media;
		mediaLabel.setText("Media: " + media.getName());
	}

	/**
	 * Shows the selected mode and its media; with none, a new mode can be named.
	 */
	public void processModeChange(Object source, IMode mode)
	{
		// The cast requires every mode sent through ModeUpdateManager to be a WorkflowMode; a null
		// mode clears the selection but keeps the media already set.
		this.mode = (WorkflowMode) mode;
		if (mode != null && mode.getMedia() != null)
		{
			setMedia((WorkflowMedia) mode.getMedia());
		}
		nameField.setText(mode == null ? "" : this.mode.getName());
		// Refreshing the field first lets the base class see the new name; setting the text also
		// fires the completeWhileSaved listener.
		super.processModeChange(source, mode);
	}

	/**
	 * @return true when a media is set and a name is given that is not the selected mode's
	 */
	@Override
	public boolean needsSaving()
	{
		String name = nameField.getText().trim();
		// For example, with the selected mode named Glossy, a field holding " Glossy " trims to an
		// equal name and gives false, while "Matte" gives true.
		return media != null && !name.isEmpty() && (mode == null || !name.equals(mode.getName()));
	}

	/**
	 * Renames the selected mode, or with none creates the mode of the media; saves it and the library, and selects
	 * it. A name that another mode of the media already has is refused.
	 */
	@Override
	public boolean saveChanges()
	{
		String name = nameField.getText().trim();
		// The selected mode is excluded by identity, so renaming a mode is checked only against
		// its sibling modes; with no mode selected, every mode of the media is checked.
		if (refuseTaken(name, printer().getModes(media).stream().filter(other -> other != mode).map(WorkflowMode::getName)))
		{
			return false;
		}
		try
		{
			WorkflowMode saved = mode == null ? printer().createMode(media, name) : printer().renameMode(mode, name);
			// The checks short-circuit: if the mode fails to save, the library is not saved, and
			// the step returns false without selecting anything.
			if (saved == null || !saved.save() || !printer().save())
			{
				return false;
			}
			// Selecting the saved mode calls back into processModeChange, which sets the field to
			// the saved name and so marks the step completed.
			ModeUpdateManager.setMode(this, saved);
			return true;
		}
		catch (XMLParsingException e)
		{
			ErrorLog.getInstance().logError(e.getMessage());
			return false;
		}
	}
}
