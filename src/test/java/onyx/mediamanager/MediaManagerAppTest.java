/*
 * Drives the main window as a user would, checking which step it shows and which tool-bar button
 * is selected. Before each test the library property is pointed at a new temporary folder, the
 * printer is loaded from it and made active, and the window is built on the event thread. Every
 * click runs on the event thread through SwingDriver. All windows are disposed after each test, so
 * the next test starts from a fresh window.
 */
package onyx.mediamanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JButton;

import onyx.framework.ui.OnyxApp;
import onyx.framework.ui.SwingDriver;
import onyx.mediamanager.controls.ToolBar;
import onyx.mediamanager.printer.WorkflowPrinter;
import onyx.mediamanager.steps.HomeStep;
import onyx.mediamanager.steps.MeasurementToolStep;
import onyx.mediamanager.steps.RecalibrateModeStep;
import onyx.mediamanager.steps.SelectMediaModeStep;
import onyx.mediamanager.wizard.BasicWizardManager;
import onyx.mediamanager.wizard.IStep;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MediaManagerAppTest
{
	private BasicWizardManager window;

	private List<JButton> buttons;

	@Before
	public void start() throws Exception
	{
		// The property has to be set before WorkflowPrinter.load(), which reads it, so each test
		// loads into its own empty folder.
		OnyxApp.setProperty(WorkflowPrinter.LIBRARY_PROPERTY, Files.createTempDirectory("library").toString());
		MediaManagerApp.setActivePrinter(WorkflowPrinter.load());
		SwingDriver.onEdt(() -> window = MediaManagerApp.createMainWindow());
		// Only the first ToolBar's buttons are kept, and their list order is the index the tests
		// click by.
		buttons = SwingDriver.find(SwingDriver.find(window, ToolBar.class).get(0), JButton.class);
	}

	@After
	public void close() throws Exception
	{
		SwingDriver.disposeAll();
	}

	private void click(int button) throws Exception
	{
		SwingDriver.onEdt(() -> buttons.get(button).doClick());
	}

	private void assertShown(int selected, Class<? extends IStep> step)
	{
		assertTrue(step.isInstance(window.getCurrentStep()));
		// Exactly one button may be selected: every index other than selected must report false.
		for (int i = 0; i < buttons.size(); i++)
		{
			assertEquals(i == selected, buttons.get(i).isSelected());
		}
	}

	/**
	 * The main window shows the tool bar (no ColorBase button, which NoProvider refuses) above the home step;
	 * each button shows its step and becomes the selected one, the measurement tool shows over the selected one.
	 */
	@Test
	public void toolBarButtonsShowTheirSteps() throws Exception
	{
		assertEquals(8, buttons.size());
		assertShown(0, HomeStep.class);
		// Only the first six buttons are clicked in turn, so after the loop index 5 is selected
		// and its step is current.
		for (int i = 0; i < 6; i++)
		{
			click(i);
			assertEquals(buttons.get(i).getText(), window.getCurrentStep().getName());
			assertShown(i, window.getCurrentStep().getClass());
		}
		IStep reports = window.getCurrentStep();
		// Index 7 opens the measurement tool over the current step, so the selection stays on
		// index 5, and the tool's first button returns to that same step instance.
		click(7);
		assertShown(5, MeasurementToolStep.class);
		SwingDriver.onEdt(() -> SwingDriver.find(window.getCurrentStep().getUI(), JButton.class).get(0).doClick());
		assertSame(reports, window.getCurrentStep());
	}

	/** Recalibrate opens the recalibration workflow on its mode selection and, without return, stays shown. */
	@Test
	public void recalibrateRunsTheRecalibrationWorkflow() throws Exception
	{
		click(1);
		click(6);
		assertShown(1, RecalibrateModeStep.class);
		SwingDriver.waitFor(() -> workflowWindow() != null);
		BasicWizardManager workflow = workflowWindow();
		assertTrue(workflow.getCurrentStep() instanceof SelectMediaModeStep);
		SwingDriver.onEdt(workflow::dispose);
		// An empty task on the event thread waits until the events queued by the dispose have run.
		SwingDriver.onEdt(() -> { });
		assertShown(1, RecalibrateModeStep.class);
	}

	private BasicWizardManager workflowWindow()
	{
		for (Window other : Window.getWindows())
		{
			if (other != window && other.isShowing() && other instanceof BasicWizardManager)
			{
				return (BasicWizardManager) other;
			}
		}
		return null;
	}
}
