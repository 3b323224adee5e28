/*
 * Shows the home step, which summarizes the active printer and its media library. The counts are
 * computed afresh every time the step is displayed, so they reflect media and modes added by
 * workflows that ran since.
 */
package onyx.mediamanager.steps;

import javax.swing.JLabel;

import onyx.mediamanager.controls.ToolBar;
import onyx.mediamanager.printer.WorkflowMedia;
import onyx.mediamanager.wizard.IWizard;

/**
 * The first step of the main window: the printer and the size of its media library, which the tool bar shows
 */
public class HomeStep extends PlainStep
{
	private static HomeStep instance;

	private final JLabel printerLabel = add(new JLabel());

	private final JLabel libraryLabel = add(new JLabel());

	private ToolBar toolBar;

	public synchronized static HomeStep getInstance(IWizard wizard)
	{
		if (instance == null)
		{
			instance = new HomeStep(wizard);
		}
		else
		{
			// Later calls only rebind the wizard; the step keeps no per-workflow state that would
			// need clearing.
			instance.wizard = wizard;
		}
		return instance;
	}

	private HomeStep(IWizard wizard)
	{
		super(wizard, "Home", "Welcome to the media manager");
	}

	/**
	 * @param toolBar the tool bar of the main window
	 */
	public void setToolBar(ToolBar toolBar)
	{
		this.toolBar = toolBar;
	}

	@Override
	public void prepareForDisplay()
	{
		// The mode count adds up the modes of every media; for example, two media with 3 and 1
		// modes read "2 media and 4 modes".
		int modes = 0;
		for (WorkflowMedia media : printer().getMedia())
		{
			modes += printer().getModes(media).size();
		}
		printerLabel.setText("Printer: " + printer().getName());
		libraryLabel.setText("The media library holds " + printer().getMedia().size() + " media and " + modes
			+ " modes.");
		super.prepareForDisplay();
	}
}
