/*
 * Lists every mode of every media and, when one is picked, makes it the selected mode through
 * ModeUpdateManager and completes the step. The one shared instance serves both the edit-mode and
 * the recalibration workflows, and the flag set on each getInstance call chooses the headline. The
 * list is refilled on every display and cleared of its selection when the step moves to another
 * wizard.
 */
package onyx.mediamanager.steps;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.JScrollPane;

import onyx.mediamanager.printer.WorkflowMedia;
import onyx.mediamanager.printer.WorkflowMode;
import onyx.mediamanager.updates.ModeUpdateManager;
import onyx.mediamanager.wizard.IWizard;
import onyx.mediamanager.wizard.StepState;

/**
 * The first step of the edit-mode and the recalibration workflows: the mode to work on, of any media
 */
public class SelectMediaModeStep extends PlainStep
{
	private static SelectMediaModeStep instance;

	/**
	 * Each entry reads media name, a slash, then mode name, so modes with the same name under
	 * different media can be told apart; the cast requires every mode's media to be a
	 * WorkflowMedia.
	 */
	private final JList<WorkflowMode> modeList =
		createList(mode -> ((WorkflowMedia) mode.getMedia()).getName() + " / " + mode.getName());

	/**
	 * This flag is read only by getHeadline.
	 */
	private boolean recalibration;

	/**
	 * @param recalibration true where the mode is selected to be recalibrated
	 */
	public synchronized static SelectMediaModeStep getInstance(IWizard wizard, boolean recalibration)
	{
		if (instance == null)
		{
			instance = new SelectMediaModeStep(wizard);
		}
		else
		{
			instance.setWizard(wizard);
		}
		// The flag is set after setWizard on every call, so the latest caller decides the headline
		// even when the wizard is unchanged.
		instance.recalibration = recalibration;
		return instance;
	}

	private SelectMediaModeStep(IWizard wizard)
	{
		// The headline passed to the base class is null because getHeadline is overridden.
		super(wizard, "Mode", null);
		add(new JScrollPane(modeList));
		focusableComponents.add(modeList);
		modeList.addListSelectionListener(e -> {
			// Only settled selections are passed on; modeSelected itself ignores the null given by
			// a cleared selection.
			if (!e.getValueIsAdjusting())
			{
				modeSelected();
			}
		});
	}

	@Override
	public String getHeadline()
	{
		return recalibration ? "Select the mode to recalibrate" : "Select the mode to edit";
	}

	@Override
	protected void clear()
	{
		modeList.clearSelection();
		super.clear();
	}

	@Override
	public void prepareForDisplay()
	{
		// The modes are gathered media by media, in the printer's media order.
		List<WorkflowMode> modes = new ArrayList<WorkflowMode>();
		for (WorkflowMedia media : printer().getMedia())
		{
			modes.addAll(printer().getModes(media));
		}
		setItems(modeList, modes);
		super.prepareForDisplay();
	}

	/**
	 * Tells the ModeUpdateManager that the mode selected in the list is the selected mode; the step is then
	 * completed.
	 */
	public void modeSelected()
	{
		WorkflowMode mode = modeList.getSelectedValue();
		// With no mode selected, the step's state and the selected mode are left unchanged.
		if (mode != null)
		{
			ModeUpdateManager.setMode(this, mode);
			setState(StepState.COMPLETED);
		}
	}
}
