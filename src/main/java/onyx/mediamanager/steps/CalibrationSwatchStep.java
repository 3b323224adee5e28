/*
 * Wizard step that drives calibration through Profiler. print finds or creates the mode's
 * calibration mode data and prints its swatch. read measures or imports readings into that data,
 * then saves the table and the mode. failed turns errors into step state. The mode arrives from
 * ModeUpdateManager through processModeChange, which resets the step, and prepareForDisplay runs
 * after each action to derive panels and buttons from the mode data and flags.
 */
package onyx.mediamanager.steps;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;

import onyx.core.colorprocess.CMSStatus;
import onyx.core.colorprocess.Profile;
import onyx.core.colorprocess.Profiler;
import onyx.core.colorprocess.exceptions.ColorProcessException;
import onyx.framework.utils.ErrorLog;
import onyx.mediamanager.controls.ImportReadingsDialog;
import onyx.mediamanager.controls.StepProgressPanel;
import onyx.mediamanager.printer.WorkflowMode;
import onyx.mediamanager.updates.IModeUpdateListener;
import onyx.mediamanager.updates.ModeUpdateManager;
import onyx.mediamanager.wizard.IWizard;
import onyx.mediamanager.wizard.StepState;
import onyx.printer.CMSType;
import onyx.printer.IMode;
import onyx.printer.IModeData;

/**
 * The calibration step of a workflow: the calibration swatch of the selected mode is printed, then read with the
 * instrument or from a readings file; the table built from the readings is saved as the mode's default calibration
 * mode data, with the mode. In a recalibration workflow the swatch may have been printed already. The step is
 * completed once the swatch was read.
 */
public class CalibrationSwatchStep extends PlainStep implements IModeUpdateListener
{
	/** The name of the mode data the step creates */
	private static final String MODE_DATA_NAME = "Calibration";

	private static CalibrationSwatchStep instance;

	private final JLabel modeLabel = add(new JLabel());

	private final StepProgressPanel printPanel =
		add(new StepProgressPanel(1, "Print the calibration swatch", null, "The swatch could not be printed."));

	private final StepProgressPanel readPanel =
		add(new StepProgressPanel(2, "Read the calibration swatch", null, "The swatch could not be read."));

	private final JButton printButton = new JButton("Print");

	private final JButton measureButton = new JButton("Measure");

	private final JButton importButton = new JButton("Import readings");

	private WorkflowMode mode;

	/**
	 * Only changes the headline.
	 */
	private boolean recalibration;

	/**
	 * Set from outside when the swatch was printed before the workflow. It counts as printed and
	 * disables the print button.
	 */
	private boolean printPerformed;

	public synchronized static CalibrationSwatchStep getInstance(IWizard wizard)
	{
		if (instance == null)
		{
			instance = new CalibrationSwatchStep(wizard);
		}
		else
		{
			instance.setWizard(wizard);
		}
		return instance;
	}

	private CalibrationSwatchStep(IWizard wizard)
	{
		super(wizard, "Calibration", null);
		printPanel.addTop(printButton);
		readPanel.addTop(measureButton);
		readPanel.addTop(importButton);
		focusableComponents.addAll(List.of(printButton, measureButton, importButton));
		printButton.addActionListener(e -> print());
		measureButton.addActionListener(e -> read(null));
		importButton.addActionListener(e -> {
			ImportReadingsDialog chooser = new ImportReadingsDialog(-1);
			// A cancelled dialog, or one with no file selected, leaves the step untouched.
			if (chooser.showOpenDialog(stepUI) == JFileChooser.APPROVE_OPTION && chooser.getSelectedFile() != null)
			{
				read(chooser.getSelectedFile().getAbsolutePath());
			}
		});
		// Registered once in the constructor, since the singleton lives on across wizards.
		ModeUpdateManager.addListener(this);
	}

	@Override
	protected void clear()
	{
		// Only the flags are reset here; the mode stays until the next mode change.
		recalibration = false;
		printPerformed = false;
		super.clear();
	}

	@Override
	public String getHeadline()
	{
		return recalibration ? "Recalibrate the mode" : "Calibrate the mode";
	}

	/**
	 * @param recalibration true where the step recalibrates a mode
	 */
	public void setRecalibrationWorkflow(boolean recalibration)
	{
		this.recalibration = recalibration;
	}

	/**
	 * @param printed true where the calibration swatch was printed already
	 */
	public void setPrintPerformed(boolean printed)
	{
		printPerformed = printed;
	}

	/**
	 * Shows the mode, and what of its calibration is done: the swatch can be read once it was printed
	 */
	@Override
	public void prepareForDisplay()
	{
		modeLabel.setText(mode == null ? "No mode is selected." : "Mode: " + mode.getName());
		IModeData data = modeData(false);
		// The && binds tighter than the ||. For example, with the flag false and data holding a
		// valid swatch, printed is true, so measure and import are enabled.
		boolean printed = printPerformed || data != null && data.getSwatch().isValid();
		printPanel.setState(printed ? StepState.COMPLETED : StepState.INCOMPLETE);
		// The read panel mirrors the step, so only a completed step, that is a successful read,
		// shows it completed.
		readPanel.setState(StepState.COMPLETED.equals(getState()) ? StepState.COMPLETED : StepState.INCOMPLETE);
		// Print stays enabled after a print made inside the step, so the swatch can be printed
		// again; only the outside flag disables it.
		printButton.setEnabled(mode != null && !printPerformed);
		measureButton.setEnabled(mode != null && printed);
		importButton.setEnabled(mode != null && printed);
		super.prepareForDisplay();
	}

	public void processModeChange(Object source, IMode mode)
	{
		// The check is by identity: the same mode again keeps the step's state, while another
		// mode, or null, resets it to incomplete.
		if (this.mode != mode)
		{
			this.mode = (WorkflowMode) mode;
			setState(StepState.INCOMPLETE);
			super.processModeChange(source, mode);
		}
	}

	/**
	 * @param create true to create the mode data where the mode has none
	 * @return the mode's default calibration mode data, else its first, else the new one or null
	 */
	private IModeData modeData(boolean create)
	{
		IModeData found = null;
		// With no mode, the loop runs over an empty list, so found stays null.
		for (IModeData data : mode == null ? List.<IModeData>of() : mode.getModeData(CMSType.CALIBRATION))
		{
			// The first data is taken, then replaced by any default, and where several are default
			// the last one wins. For example, A, B (default), C gives B, and A, C gives A.
			found = found == null || data.isDefault() ? data : found;
		}
		// Data is created only when asked and nothing was found, and then a mode is needed, since
		// createModeData is called on it.
		return found != null || !create ? found : mode.createModeData(CMSType.CALIBRATION, MODE_DATA_NAME);
	}

	/**
	 * Prints the swatch of the mode's calibration mode data, whose table no longer fits the swatch
	 */
	private void print()
	{
		// This is checked before creating so that a failed print can remove the new data again.
		boolean created = modeData(false) == null;
		IModeData data = modeData(true);
		Profile profile = new Profile(data, mode, false);
		try
		{
			Profiler.printSwatch(profile);
			// A new print leaves the old table out of step with the swatch, so the table is
			// removed and the step falls back to incomplete until the swatch is read.
			data.getTable().remove();
			// Made default so that the next modeData call and the read find this data first.
			mode.setDefaultModeData(data);
			setState(StepState.INCOMPLETE);
		}
		catch (ColorProcessException e)
		{
			failed(e, printPanel);
			// Only data created by this call is removed; data that already existed is kept.
			if (created)
			{
				mode.removeModeData(data);
			}
		}
		finally
		{
			// The profile is disposed whether the print worked or failed.
			profile.dispose();
		}
		// Redraws from the new state, after a failure as well.
		prepareForDisplay();
	}

	/**
	 * Reads the printed swatch, with the instrument or from the readings file, saves the table of the readings and
	 * makes its mode data the mode's default, saved with the mode. Where the read fails or is cancelled, what it
	 * added is removed.
	 * @param fileName the readings file, or null to measure with the instrument
	 */
	private void read(String fileName)
	{
		boolean created = modeData(false) == null;
		IModeData data = modeData(true);
		// a swatch printed before the workflow is recorded as the print records it, then read
		boolean recorded = !data.getSwatch().isValid();
		Profile profile = new Profile(data, mode, false);
		try
		{
			if (recorded)
			{
				Profiler.printSwatch(profile);
			}
			if (fileName == null)
			{
				Profiler.doMeasure(profile);
			}
			else
			{
				Profiler.importMeasure(profile, fileName);
			}
			// The table is built from the readings, then the table and swatch are written, before
			// the data becomes default and the mode is saved, so mode.xml names files that exist.
			profile.createTable();
			profile.saveTable();
			profile.saveSwatch();
			profile.updateTable();
			mode.setDefaultModeData(data);
			// A failed mode save is raised as an error so it goes through the same cleanup as a
			// failed read.
			if (!mode.save())
			{
				throw new ColorProcessException(CMSStatus.ERROR, "The mode could not be saved");
			}
			setState(StepState.COMPLETED);
		}
		catch (ColorProcessException e)
		{
			failed(e, readPanel);
			if (recorded)
			{
				// Only a swatch recorded by this call is removed; a swatch that was valid before
				// the call is kept.
				data.getSwatch().remove();
			}
			if (created)
			{
				mode.removeModeData(data);
			}
		}
		finally
		{
			profile.dispose();
		}
		prepareForDisplay();
	}

	/**
	 * A cancelled operation leaves the step as it was; a failed one fails the step and shows the failure in its panel
	 */
	private void failed(ColorProcessException e, StepProgressPanel panel)
	{
		// Cancels are neither logged nor shown, and the state set earlier stays.
		if (!CMSStatus.CANCEL.equals(e.getType()))
		{
			ErrorLog.getInstance().logError(e.getMessage());
			setState(StepState.FAILED);
			panel.setState(StepState.FAILED);
		}
	}
}
