package onyx.mediamanager.steps;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import onyx.mediamanager.updates.ModeUpdateManager;
import onyx.mediamanager.wizard.IWizard;
import onyx.mediamanager.workflow.CustomWorkflow.WorkflowType;
import onyx.printer.IMode;

/**
 * The step of the tool bar's Recalibrate button: once on display, it runs the recalibration workflow
 */
public class RecalibrateModeStep extends ToolStep
{
	private static RecalibrateModeStep instance;

	private IMode mode;

	/**
	 * @param mode the mode to recalibrate, or null to select it in the workflow
	 */
	public synchronized static RecalibrateModeStep getInstance(IWizard wizard, IMode mode)
	{
		if (instance == null)
		{
			instance = new RecalibrateModeStep(wizard);
		}
		else
		{
			instance.wizard = wizard;
		}
		instance.mode = mode;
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
		super.prepareForDisplay();
		SwingUtilities.invokeLater(() -> {
			if (mode != null)
			{
				ModeUpdateManager.setMode(this, mode);
			}
			runWorkflow(WorkflowType.RECALIBRATE);
			done();
		});
	}
}
