/*
 * Shows a single shared tool step that reports that no measuring instrument is connected. Its Done
 * button ends the step through ToolStep's done.
 */
package onyx.mediamanager.steps;

import javax.swing.JButton;
import javax.swing.JLabel;

import onyx.mediamanager.wizard.IWizard;
import onyx.printer.IMode;

/**
 * The step of the tool bar's measurement tool button: measuring takes an instrument, and none is connected to
 * this machine
 */
public class MeasurementToolStep extends ToolStep
{
	private static MeasurementToolStep instance;

	/**
	 * @param mode the mode whose readings are measured, or null; with no instrument nothing is measured
	 */
	public synchronized static MeasurementToolStep getInstance(IWizard wizard, IMode mode)
	{
		if (instance == null)
		{
			instance = new MeasurementToolStep(wizard);
		}
		else
		{
			// The mode argument is not stored; only the wizard is rebound on later calls.
			instance.wizard = wizard;
		}
		return instance;
	}

	private MeasurementToolStep(IWizard wizard)
	{
		super(wizard, "Measurement tool", "Measure colours with the measuring instrument");
		add(new JLabel("No measuring instrument is connected to this machine."));
		JButton doneButton = add(new JButton("Done"));
		// Registering the button among the focusable components lets the step's focus handling
		// reach it.
		focusableComponents.add(doneButton);
		doneButton.addActionListener(e -> done());
	}
}
