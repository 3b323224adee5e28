/*
 * Shows a single shared step that describes the printer and the measuring instrument. The printer
 * line is rebuilt every time the step is displayed, from the active printer's name and the app's
 * printing flag, and only then does the base class prepare the display.
 */
package onyx.mediamanager.steps;

import javax.swing.JLabel;

import onyx.mediamanager.MediaManagerApp;
import onyx.mediamanager.wizard.IWizard;

/**
 * The step of the tool bar's configure button: the devices the program works with, the printer and the
 * measuring instrument
 */
public class ConfigureDevicesStep extends PlainStep
{
	private static ConfigureDevicesStep instance;

	private final JLabel printerLabel = add(new JLabel());

	/**
	 * One instance serves every wizard: the first call builds it, and later calls only assign the
	 * wizard field, so nothing on the step is cleared.
	 */
	public synchronized static ConfigureDevicesStep getInstance(IWizard wizard)
	{
		if (instance == null)
		{
			instance = new ConfigureDevicesStep(wizard);
		}
		else
		{
			instance.wizard = wizard;
		}
		return instance;
	}

	private ConfigureDevicesStep(IWizard wizard)
	{
		super(wizard, "Configure", "The devices of the media manager");
		add(new JLabel("Measuring instrument: none is connected to this machine."));
	}

	@Override
	public void prepareForDisplay()
	{
		printerLabel.setText("Printer: " + printer().getName() + (MediaManagerApp.isPrintingEnabled()
			? ", printing enabled" : ", printing disabled"));
		super.prepareForDisplay();
	}
}
