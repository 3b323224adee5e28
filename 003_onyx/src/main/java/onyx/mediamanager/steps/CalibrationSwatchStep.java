package onyx.mediamanager.steps;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import onyx.mediamanager.printer.WorkflowMode;
import onyx.mediamanager.updates.IModeUpdateListener;
import onyx.mediamanager.updates.ModeUpdateManager;
import onyx.mediamanager.wizard.IWizard;
import onyx.mediamanager.wizard.StepState;
import onyx.printer.IMode;

/**
 * The calibration step of a workflow: the calibration swatch of the selected mode is printed, then read; in a
 * recalibration workflow the swatch may have been printed already. The step is completed once the swatch was
 * printed.
 */
public class CalibrationSwatchStep extends PlainStep implements IModeUpdateListener
{
	private static CalibrationSwatchStep instance;

	private final JLabel modeLabel = add(new JLabel());

	private final JCheckBox printedBox = add(new JCheckBox("The calibration swatch was printed"));

	private boolean recalibration;

	public synchronized static CalibrationSwatchStep getInstance(IWizard wizard)
	{
		if (instance == null)
		{
			instance = new CalibrationSwatchStep(wizard);
		}
		else
		{
			instance.wizard = wizard;
		}
		return instance;
	}

	private CalibrationSwatchStep(IWizard wizard)
	{
		super(wizard, "Calibration", null);
		focusableComponents.add(printedBox);
		printedBox.addActionListener(e -> setState(printedBox.isSelected() ? StepState.COMPLETED : StepState.INCOMPLETE));
		ModeUpdateManager.addListener(this);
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
		printedBox.setSelected(printed);
		setState(printed ? StepState.COMPLETED : StepState.INCOMPLETE);
	}

	public void processModeChange(Object source, IMode mode)
	{
		modeLabel.setText(mode == null ? "No mode is selected." : "Mode: " + ((WorkflowMode) mode).getName());
		super.processModeChange(source, mode);
	}
}
