/*
 * Shows a single shared tool step that starts the recalibration workflow as soon as it is
 * displayed and then finishes itself through done. Deferring the launch lets the step appear
 * before the workflow's window opens.
 */
package onyx.mediamanager.steps;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import onyx.mediamanager.wizard.IWizard;
import onyx.mediamanager.workflow.CustomWorkflow.WorkflowType;
import onyx.printer.IMode;

/**
 * The step of the tool bar's Recalibrate button: once on display, it runs the recalibration workflow
 */
public class RecalibrateModeStep extends ToolStep
{
	private static RecalibrateModeStep instance;

	/**
	 * @param mode the mode to recalibrate: the tool bar gives null, the mode is selected in the workflow
	 */
	public synchronized static RecalibrateModeStep getInstance(IWizard wizard, IMode mode)
	{
		if (instance == null)
		{
			instance = new RecalibrateModeStep(wizard);
		}
		else
		{
			// The mode argument is not stored; only the wizard is rebound on later calls.
			instance.wizard = wizard;
		}
		return instance;
	}

	private RecalibrateModeStep(IWizard wizard)
	{
		super(wizard, "Recalibrate", "Recalibrate a mode");
		add(new JLabel("The recalibration workflow takes you through the recalibration of a mode."));
	}

	@Override
	public void prepareForDisplay()
	{
		// The base preparation runs first so that the step is displayed before the deferred
		// launch.
		super.prepareForDisplay();
		// invokeLater queues the launch after the current display work on the event thread, and
		// done runs only once runWorkflow returns, after the workflow closes.
		SwingUtilities.invokeLater(() -> {
			runWorkflow(WorkflowType.RECALIBRATE);
			done();
		});
	}
}
