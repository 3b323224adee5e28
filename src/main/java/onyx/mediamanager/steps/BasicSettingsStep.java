/*
 * Singleton step that shows a media's name and inks as text. setMedia fills the labels and marks
 * the step completed, and clear empties the labels.
 */
package onyx.mediamanager.steps;

import javax.swing.JLabel;

import onyx.mediamanager.printer.WorkflowMedia;
import onyx.mediamanager.wizard.IWizard;
import onyx.mediamanager.wizard.StepState;
import onyx.printer.InkConfig;

/**
 * The step that shows the basic settings of the media that the workflow works on: its name and its inks
 */
public class BasicSettingsStep extends PlainStep
{
	private static BasicSettingsStep instance;

	private final JLabel mediaLabel = add(new JLabel());

	private final JLabel inksLabel = add(new JLabel());

	/**
	 * Built once, then rebound to the calling wizard on later calls, like the other steps.
	 */
	public synchronized static BasicSettingsStep getInstance(IWizard wizard)
	{
		if (instance == null)
		{
			instance = new BasicSettingsStep(wizard);
		}
		else
		{
			instance.setWizard(wizard);
		}
		return instance;
	}

	private BasicSettingsStep(IWizard wizard)
	{
		super(wizard, "Basic settings", "The basic settings of the media");
	}

	/**
	 * Shows the settings of the media; the step is completed once there is one.
	 */
	public void setMedia(WorkflowMedia media)
	{
		InkConfig inks = media.getInkConfig();
		mediaLabel.setText("Media: " + media.getName());
		// For example, a colour space class named CMYKColorSpace with 4 colours and 0 spot colours
		// shows as "Inks: CMYK, 4 colours, 0 spot colours".
		inksLabel.setText("Inks: " + inks.getCompatibleColorSpace().getClass().getSimpleName().replace("ColorSpace", "")
			+ ", " + inks.getNumColors() + " colours, " + inks.getNumSpotColors() + " spot colours");
		setState(StepState.COMPLETED);
	}

	@Override
	protected void clear()
	{
		mediaLabel.setText("");
		inksLabel.setText("");
		super.clear();
	}
}
