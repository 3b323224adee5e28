/*
 * Entry point and global state of the media manager. main loads the workflow printer into a static
 * field, then builds and shows the main window on the Swing thread. The window is a
 * BasicWizardManager around a MainWizard, with a ToolBar bound to the same wizard in the north and
 * the home step as the first step. Other code reads the active printer through the static getters.
 */
package onyx.mediamanager;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;

import onyx.framework.utils.XMLUtil.XMLParsingException;
import onyx.mediamanager.controls.ToolBar;
import onyx.mediamanager.printer.WorkflowPrinter;
import onyx.mediamanager.steps.HomeStep;
import onyx.mediamanager.wizard.AbstractWizard;
import onyx.mediamanager.wizard.BasicWizardManager;
import onyx.mediamanager.wizard.IStep;
import onyx.printer.IPrinter;

/**
 * The media manager program and its global state
 */
public class MediaManagerApp
{
	private static IPrinter activePrinter;

	/**
	 * The program's main wizard: its manager is the main window, which shows the step of the tool bar's button
	 * that was clicked, without navigation buttons
	 */
	static class MainWizard extends AbstractWizard
	{
		@Override
		protected void setupStep(IStep step)
		{
			// Runs for each step the wizard sets up. All four navigation buttons are switched off,
			// because the tool bar chooses the steps.
			manager.setNavigationButtons(false, false, false, false);
		}
	}

	/**
	 * Starts the program: reads the media library and opens the main window.
	 */
	public static void main(String[] args) throws XMLParsingException
	{
		// The printer is loaded on the main thread before any window exists. An
		// XMLParsingException from loading ends main before the window is made.
		setActivePrinter(WorkflowPrinter.load());
		SwingUtilities.invokeLater(() -> createMainWindow().setVisible(true));
	}

	/**
	 * @return the main window: the tool bar above the current step of the main wizard, the home step first
	 */
	static BasicWizardManager createMainWindow()
	{
		MainWizard wizard = new MainWizard();
		BasicWizardManager window = new BasicWizardManager(wizard);
		window.setTitle("Media Manager");
		window.getContentPane().add(new ToolBar(wizard), BorderLayout.NORTH);
		window.setCurrentStep(HomeStep.getInstance(wizard));
		return window;
	}

	/**
	 * @return the printer whose media and modes the program works on, or null
	 */
	public static IPrinter getActivePrinter()
	{
		return activePrinter;
	}

	/**
	 * @param printer the printer whose media and modes the program works on
	 */
	public static void setActivePrinter(IPrinter printer)
	{
		activePrinter = printer;
	}

	/**
	 * @return true when there is a printer to print on
	 */
	public static boolean isPrintingEnabled()
	{
		return activePrinter != null;
	}
}
