/*
 * These tests run CustomWorkflow and its subclasses in a real BasicWizardManager dialog, clicking
 * its buttons and lists as a user would, against the LibraryFolder rule's library. open stores the
 * dialog in the manager field, and close disposes it after each test. Each check asserts which
 * step is current, which buttons are visible, what was saved to the library, or whether the dialog
 * is still showing. Swing work is waited for with invokeAndWait so the next assertion sees its
 * effect. A click that opens a modal dialog is queued with invokeLater instead, and the test
 * thread then finds that dialog and answers it.
 */
package onyx.mediamanager.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import onyx.framework.activeobject.ActiveObjectDelegateLoop;
import onyx.framework.controls.dialogs.MessageDialog;
import onyx.framework.ui.OnyxApp;
import onyx.framework.ui.SwingDriver;
import onyx.framework.utils.XMLUtil;
import onyx.mediamanager.editor.features.BlackGenerationFeature;
import onyx.mediamanager.printer.LibraryFolder;
import onyx.mediamanager.printer.WorkflowMode;
import onyx.mediamanager.printer.WorkflowPrinter;
import onyx.mediamanager.steps.BasicSettingsStep;
import onyx.mediamanager.steps.CalibrationSwatchStep;
import onyx.mediamanager.steps.DefineBasicModeSettingsStep;
import onyx.mediamanager.steps.G7CalibrationSwatchStep;
import onyx.mediamanager.steps.ModeEditedSuccessStep;
import onyx.mediamanager.steps.NewMediaStep;
import onyx.mediamanager.steps.SelectMediaModeStep;
import onyx.mediamanager.updates.ModeUpdateManager;
import onyx.mediamanager.wizard.BasicStep;
import onyx.mediamanager.wizard.BasicWizardManager;
import onyx.mediamanager.wizard.IStep;
import onyx.mediamanager.wizard.IWizard;
import onyx.mediamanager.wizard.StepState;
import onyx.printer.IMode;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;

public class CustomWorkflowTest
{
	/**
	 * Set by open and disposed in close. A test that opens more than one workflow must dispose the
	 * earlier dialog itself, because open overwrites this field.
	 */
	private BasicWizardManager manager;

	@Rule
	public LibraryFolder library = new LibraryFolder();

	@After
	public void close() throws Exception
	{
		// Sets back the property that stopAsksWhereThePropertySaysAndDiscardCloses turns on, so
		// that Stop in other tests does not ask first.
		OnyxApp.setProperty(ActiveObjectDelegateLoop.decodeText(""), "false");
		if (manager != null)
		{
			// Null only when the test never opened a workflow.
			SwingUtilities.invokeAndWait(manager::dispose);
		}
	}

	/** Opens the workflow in a wizard manager, shown as the program shows it. */
	private BasicWizardManager open(CustomWorkflow workflow) throws Exception
	{
		// Built with invokeAndWait so the field is set before it is used. showDialog is only
		// queued, so this thread does not wait on the call, and waitFor then polls until the
		// window shows.
		SwingUtilities.invokeAndWait(() -> manager = new BasicWizardManager(workflow));
		SwingUtilities.invokeLater(() -> manager.showDialog(true));
		waitFor(manager);
		return manager;
	}

	private static void waitFor(Window window) throws InterruptedException
	{
		// Polls up to 100 times at 50 ms, about five seconds, and the assertion fails if the
		// window is still not showing.
		for (int i = 0; i < 100 && !window.isShowing(); i++)
		{
			Thread.sleep(50);
		}
		assertTrue(window.isShowing());
	}

	/** @return the button of the text, or the first visible one for a null text */
	private static <T extends AbstractButton> T find(Container container, Class<T> type, String text)
	{
		for (Component component : container.getComponents())
		{
			// With a text, the button must have exactly that text, whether it is visible or not.
			// With null, the first visible component of the type is taken. The search is
			// depth-first in component order, so the first match in that order wins.
			if (type.isInstance(component) && (text == null ? component.isVisible() : text.equals(((AbstractButton) component).getText())))
			{
				return type.cast(component);
			}
			// Recurses into every nested container, so buttons deep inside step panels are found
			// too.
			T found = component instanceof Container ? find((Container) component, type, text) : null;
			if (found != null)
			{
				return found;
			}
		}
		return null;
	}

	private void click(String button) throws Exception
	{
		// The method reference evaluates find at once, so a text that matches no button throws a
		// NullPointerException here. doClick runs on the event thread and is waited for.
		SwingUtilities.invokeAndWait(find(manager, JButton.class, button)::doClick);
	}

	/** The visible navigation buttons, in the order back, stop, next, finish. */
	private String visibleButtons()
	{
		String visible = "";
		for (String button : new String[] {"< Back", "Stop", "Next >", "Finish"})
		{
			// Appends each visible button's text in a fixed order, so "StopNext >" means only Stop
			// and Next are showing. A button that does not exist at all throws here.
			visible += find(manager, JButton.class, button).isVisible() ? button : "";
		}
		return visible;
	}

	/** Selects the first item of the current step's list: the shipped mode, or media. */
	private void selectFirst() throws Exception
	{
		// Picks the first entry of the current step's first list.
		SwingUtilities.invokeAndWait(() -> SwingDriver.find(manager.getCurrentStep().getUI(), JList.class).get(0).setSelectedIndex(0));
	}

	/** Types the name into the current step's name field. */
	private void type(String name) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> SwingDriver.find(manager.getCurrentStep().getUI(), JTextField.class).get(0).setText(name));
	}

	/** Clicks the button, which shows a message: it is closed, and its message is given. */
	private String clickAndCloseMessage(String button) throws Exception
	{
		// Queued instead of waited for, so this thread is free to find the message the click opens
		// and close it.
		SwingUtilities.invokeLater(find(manager, JButton.class, button)::doClick);
		MessageDialog message = (MessageDialog) SwingDriver.showingWith(MessageDialog.class);
		// Every non-null label text in the message is joined without separators.
		String text = SwingDriver.find(message, JLabel.class).stream().map(JLabel::getText).filter(t -> t != null)
			.collect(Collectors.joining());
		SwingUtilities.invokeAndWait(message::accept);
		// An empty task is waited for so that the events queued by accept have run before the text
		// is returned.
		SwingUtilities.invokeAndWait(() -> {});
		return text;
	}

	/**
	 * The edit-mode workflow of the data file opens on its first step, Next walks its steps in the order its
	 * constructor builds, the buttons follow setupStep on the first, a middle and the last step, and Finish with the
	 * success step's first action closes the workflow to the home step.
	 */
	@Test
	public void editModeWorkflowWalksItsStepsAndFinishesHome() throws Exception
	{
		CustomWorkflow workflow = WorkflowUtils.createWorkflow(CustomWorkflow.WorkflowType.EDIT_MODE);
		open(workflow);
		assertTrue(manager.getCurrentStep() instanceof SelectMediaModeStep);
		// On the first step, Back is hidden.
		assertEquals("StopNext >", visibleButtons());
		// The first step needs a selected mode before Next moves on, as
		// workflowAfterAnotherStartsClear shows.
		selectFirst();
		click("Next >");
		assertTrue(manager.getCurrentStep() instanceof DefineBasicModeSettingsStep);
		assertEquals("< BackStopNext >", visibleButtons());
		click("Next >");
		assertTrue(manager.getCurrentStep() instanceof CalibrationSwatchStep);
		click("Next >");
		assertTrue(manager.getCurrentStep() instanceof G7CalibrationSwatchStep);
		click("Next >");
		assertTrue(manager.getCurrentStep() instanceof ModeEditedSuccessStep);
		// Finish replaces Next only on the success step.
		assertEquals("< BackStopFinish", visibleButtons());
		click("Finish");
		assertTrue(workflow.isHomeStep());
		assertFalse(manager.isShowing());
	}

	/**
	 * Edit mode, built from the data file, shows the G7 calibration step of its definition for the shipped mode,
	 * its print and read buttons refused by the licence, and beside it the step's four help topics; the first step
	 * has none, so no help shows.
	 */
	@Test
	public void editModeShowsTheG7CalibrationStepAndItsHelpTopics() throws Exception
	{
		CustomWorkflow workflow = WorkflowUtils.createWorkflow(CustomWorkflow.WorkflowType.EDIT_MODE);
		open(workflow);
		assertNull(helpPane());
		// The mode is set through ModeUpdateManager with the test as its source, without selecting
		// anything in the list, and that enables the G7 step.
		SwingUtilities.invokeAndWait(() -> ModeUpdateManager.setMode(this, library.printer.getModes(library.printer.getMedia().get(0)).get(0)));
		G7CalibrationSwatchStep g7 = G7CalibrationSwatchStep.getInstance(workflow);
		// Jumps straight to the G7 step, passing over the steps before it.
		SwingUtilities.invokeAndWait(() -> manager.setCurrentStep(g7));
		assertFalse(SwingDriver.find(g7.getUI(), G7CalibrationSwatchStep.G7CalibrationPrintSwatchDropdownButton.class).get(0).isEnabled());
		assertFalse(SwingDriver.find(g7.getUI(), G7CalibrationSwatchStep.G7CalibrationReadSwatchDropdownButton.class).get(0).isEnabled());
		// Each help topic shows as one JTextArea in the help pane, so four text areas means four
		// topics.
		assertEquals(4, SwingDriver.find(helpPane(), JTextArea.class).size());
	}

	/** @return the pane of help topics where it shows, or null */
	private JScrollPane helpPane()
	{
		for (JScrollPane pane : SwingDriver.find(manager, JScrollPane.class))
		{
			// The help pane is recognised only by its titled border reading "Help".
			if (pane.getBorder() instanceof TitledBorder && "Help".equals(((TitledBorder) pane.getBorder()).getTitle()))
			{
				return pane;
			}
		}
		return null;
	}

	/** Each workflow of the data file opens in the wizard manager on its first step, listing its steps in order. */
	@Test
	public void eachWorkflowOfTheDataFileListsItsStepsInOrder() throws Exception
	{
		// Indexed by WorkflowType ordinal, so these strings must follow the enum's declaration
		// order. A type added after the last one would index past the end of the array.
		String[] orders = {"NewMediaStep BasicSettingsStep DefineBasicModeSettingsStep ModeCreationSuccessStep",
			"MediaForModeStep DefineBasicModeSettingsStep EditMediaAddModeSuccessStep",
			"EditExistingMediaStep BasicSettingsStep AddEditModeStep DefineBasicModeSettingsStep CalibrationSwatchStep "
				+ "G7CalibrationSwatchStep EditMediaEditModeSuccessStep",
			"SelectMediaModeStep DefineBasicModeSettingsStep CalibrationSwatchStep G7CalibrationSwatchStep ModeEditedSuccessStep",
			"SelectMediaModeStep CalibrationSwatchStep"};
		for (CustomWorkflow.WorkflowType type : CustomWorkflow.WorkflowType.values())
		{
			open(WorkflowUtils.createWorkflow(type));
			// The manager's first JList is its step list. Its elements are the step objects
			// themselves, and their simple class names are joined with single spaces.
			ListModel<?> steps = SwingDriver.find(manager, JList.class).get(0).getModel();
			String order = "";
			for (int i = 0; i < steps.getSize(); i++)
			{
				order += (i == 0 ? "" : " ") + steps.getElementAt(i).getClass().getSimpleName();
			}
			assertEquals(orders[type.ordinal()], order);
			// The step list and the current step share the same object, not an equal one.
			assertSame(steps.getElementAt(0), manager.getCurrentStep());
			// Disposed before the next type is opened, because open replaces manager.
			SwingUtilities.invokeAndWait(manager::dispose);
		}
	}

	/** Finish does what the success step's chosen action says: the second goes back to the first step, the last closes. */
	@Test
	public void finishGoesBackToTheFirstStepOrCloses() throws Exception
	{
		CustomWorkflow workflow = WorkflowUtils.createWorkflow(CustomWorkflow.WorkflowType.EDIT_MODE);
		open(workflow);
		IStep first = manager.getCurrentStep();
		IStep success = ModeEditedSuccessStep.getInstance(workflow);
		try
		{
			SwingUtilities.invokeAndWait(() -> manager.setCurrentStep(success));
			// With "Edit another mode" chosen, Finish returns to the workflow's first step and the
			// dialog stays open.
			SwingUtilities.invokeAndWait(find(manager, JRadioButton.class, "Edit another mode")::doClick);
			click("Finish");
			assertSame(first, manager.getCurrentStep());
			assertTrue(manager.isShowing());
			SwingUtilities.invokeAndWait(() -> manager.setCurrentStep(success));
			// With "Close" chosen, Finish closes the dialog without going to the home step.
			SwingUtilities.invokeAndWait(find(manager, JRadioButton.class, "Close")::doClick);
			click("Finish");
			assertFalse(manager.isShowing());
			assertFalse(workflow.isHomeStep());
		}
		finally
		{
			// Sets the success step's choice back to the home page, whether or not the assertions
			// above passed.
			SwingUtilities.invokeAndWait(find(success.getUI(), JRadioButton.class, "Go to the home page")::doClick);
		}
	}

	/** Stop saves the workflow with the selected mode, in the mode's workflow file, and closes. */
	@Test
	public void stopSavesTheWorkflowWithTheSelectedMode() throws Exception
	{
		WorkflowMode mode = library.printer.getModes(library.printer.getMedia().get(0)).get(0);
		open(WorkflowUtils.createWorkflow(CustomWorkflow.WorkflowType.EDIT_MODE));
		// The mode is set directly, without the list. Stop then writes the workflow file into this
		// mode's repository folder.
		SwingUtilities.invokeAndWait(() -> ModeUpdateManager.setMode(this, mode));
		click("Stop");
		File file = new File(mode.getRepository().getPath(), WorkflowMode.WORKFLOW_FILE);
		assertEquals("Edit mode", XMLUtil.loadXML(file).getDocumentElement().getAttribute("name"));
		assertFalse(manager.isShowing());
	}

	/** Stop with no prompt passes over a tracked mode that is no workflow mode, as the prompt's save does, and closes. */
	@Test
	public void stopClosesWithAModeThatIsNoWorkflowMode() throws Exception
	{
		CustomNewModeWorkflow workflow = (CustomNewModeWorkflow) WorkflowUtils.createWorkflow(CustomWorkflow.WorkflowType.CREATE_MODE);
		open(workflow);
		// This is an IMode proxy whose methods all return null, so it is an IMode that is not a
		// WorkflowMode.
		workflow.processModeChange(this, (IMode) Proxy.newProxyInstance(IMode.class.getClassLoader(), new Class<?>[] { IMode.class },
			(proxy, method, args) -> null));
		click("Stop");
		assertFalse(manager.isShowing());
	}

	/** FeatureFactory gives the feature for a name it knows, and logs a name it doesn't and gives null. */
	@Test
	public void featureFactoryGivesKnownFeaturesAndLogsUnknownNames() throws Exception
	{
		// Built directly instead of through WorkflowUtils, with null for its feature nodes.
		CustomWorkflow workflow = new CustomEditModeWorkflow("edit", null);
		// the names FeatureFactory knows are the code's hidden strings: the first, black generation's, decodes to ""
		assertTrue(FeatureFactory.getFeature(ActiveObjectDelegateLoop.decodeText(""), workflow) instanceof BlackGenerationFeature);
		List<String> logged = new ArrayList<String>();
		// The handler collects messages logged to the "onyx" logger and to the loggers under it.
		// The level is opened to ALL so that no message is filtered out here.
		Logger log = Logger.getLogger("onyx");
		Handler handler = new Handler()
		{
			public void publish(LogRecord record)
			{
				logged.add(record.getMessage());
			}

			public void flush()
			{
			}

			public void close()
			{
			}
		};
		log.setLevel(Level.ALL);
		log.addHandler(handler);
		try
		{
			assertNull(FeatureFactory.getFeature("no such feature", workflow));
			// A null name also gives null, and since only one message is recorded in total, it
			// logs nothing.
			assertNull(FeatureFactory.getFeature(null, workflow));
		}
		finally
		{
			// Removing the handler and setting the level to null lets the logger inherit its
			// parent's level again, even when an assertion above fails.
			log.removeHandler(handler);
			log.setLevel(null);
		}
		assertEquals(1, logged.size());
		assertTrue(logged.get(0).endsWith("no such feature"));
	}

	/** A workflow given a grey-balance-branch feature in its data leaves the ICC branch; without one it stays in it. */
	@Test
	public void featureOfTheDataChoosesTheBranch() throws Exception
	{
		String data = "<workflow><feature>" + ActiveObjectDelegateLoop.decodeText("") + "</feature></workflow>";
		// The feature nodes are selected from the data by the XPath "//feature"; one node gives
		// one feature.
		CustomWorkflow grey = new CustomNewModeWorkflow("new", XMLUtil.getNodes(XMLUtil.loadXML(data), "//feature"));
		assertEquals(1, grey.features.size());
		assertFalse(grey.isICCWorkflow());
		CustomWorkflow icc = new CustomNewModeWorkflow("new", XMLUtil.getNodes(XMLUtil.loadXML("<workflow/>"), "//feature"));
		assertTrue(icc.features.isEmpty());
		assertTrue(icc.isICCWorkflow());
	}

	/** The recalibration workflow puts the recalibration feature's swatch step after the mode selection. */
	@Test
	public void recalibrationAddsTheSwatchStepOfItsFeature() throws Exception
	{
		open(WorkflowUtils.createWorkflow(CustomWorkflow.WorkflowType.RECALIBRATE));
		assertTrue(manager.getCurrentStep() instanceof SelectMediaModeStep);
		selectFirst();
		click("Next >");
		assertTrue(manager.getCurrentStep() instanceof CalibrationSwatchStep);
		// The swatch step comes right after the mode selection and is the last step, so Finish
		// shows instead of Next.
		assertEquals("< BackStopFinish", visibleButtons());
	}

	/** A step of a test feature, found by its ID through its getInstance, whose changes must be saved. */
	public static class UnsavedStep extends BasicStep
	{
		/**
		 * Created by the first getInstance and then shared by every workflow and every test. The
		 * wizard passed to later calls is ignored.
		 */
		private static UnsavedStep instance;

		/**
		 * The answer saveChanges gives. It stays false until a test sets it.
		 */
		boolean saves;

		/**
		 * Read by isEnabled. Because the instance outlives the test, a test that turns it off sets
		 * it back at its end.
		 */
		boolean enabled = true;

		public static UnsavedStep getInstance(IWizard wizard)
		{
			if (instance == null)
			{
				instance = new UnsavedStep(wizard);
			}
			return instance;
		}

		private UnsavedStep(IWizard wizard)
		{
			super(wizard, null);
		}

		public String getName()
		{
			return "unsaved";
		}

		public boolean needsSaving()
		{
			// Always true, so this step always has changes pending.
			return true;
		}

		public boolean saveChanges()
		{
			return saves;
		}

		public boolean isEnabled()
		{
			return enabled;
		}
	}

	private static Feature unsavedFeature(CustomWorkflow workflow)
	{
		return new Feature(workflow)
		{
			{
				// The feature lists only this step, named by its ID.
				steps.add(new StepInfo(UnsavedStep.getInstance(workflow).getID()));
			}

			public String getDescription()
			{
				return "";
			}

			public String getID()
			{
				return "";
			}
		};
	}

	/** Stop saves the steps' changes and closes; where a step fails to save, the workflow stays open. */
	@Test
	public void stopSavesAndClosesUnlessAStepFailsToSave() throws Exception
	{
		CustomWorkflow workflow = new CustomEditModeWorkflow("edit", null);
		// getStepFromName turns the class name into the workflow's selection step, and the
		// feature's step is added in relation to it.
		workflow.addFeature(unsavedFeature(workflow), CustomWorkflow.getStepFromName(SelectMediaModeStep.class.getName(), workflow));
		open(workflow);
		// Asserted on the event thread: stopClicked(true) gives 0 while a step's save fails, and
		// the dialog stays open. It gives 1 once the save succeeds, and the dialog closes.
		SwingUtilities.invokeAndWait(() -> assertEquals(0, workflow.stopClicked(true)));
		assertTrue(manager.isShowing());
		UnsavedStep.getInstance(workflow).saves = true;
		SwingUtilities.invokeAndWait(() -> assertEquals(1, workflow.stopClicked(true)));
		assertFalse(manager.isShowing());
	}

	/** The manager passes over a disabled step with Next and Back, and its step list refuses to select it. */
	@Test
	public void disabledStepIsPassedOverAndRefusedInTheList() throws Exception
	{
		open(new CustomEditModeWorkflow("edit", null)
		{
			{
				// Inserted at index 1, between the first step and the mode settings step.
				steps.add(1, UnsavedStep.getInstance(this));
			}
		});
		// The null wizard does not matter here, because the instance already exists, so this
		// returns the step inserted above.
		UnsavedStep.getInstance(null).enabled = false;
		IStep first = manager.getCurrentStep();
		selectFirst();
		click("Next >");
		assertTrue(manager.getCurrentStep() instanceof DefineBasicModeSettingsStep);
		click("< Back");
		assertSame(first, manager.getCurrentStep());
		JList<?> list = SwingDriver.find(manager, JList.class).get(0);
		// Selecting the disabled step in the list is undone: the selection returns to index 0 and
		// the current step stays the same.
		SwingUtilities.invokeAndWait(() -> list.setSelectedIndex(1));
		assertSame(first, manager.getCurrentStep());
		assertEquals(0, list.getSelectedIndex());
		UnsavedStep.getInstance(null).enabled = true;
	}

	/** A step linked to another can be clicked in the step list only once that one is completed. */
	@Test
	public void linkedStepIsClickedOnlyOnceItsLinkIsCompleted() throws Exception
	{
		CustomWorkflow workflow = new CustomEditModeWorkflow("edit", null);
		open(workflow);
		IStep first = manager.getCurrentStep();
		IStep success = ModeEditedSuccessStep.getInstance(workflow);
		// The state is set directly on the step, not through its UI.
		first.setState(StepState.INCOMPLETE);
		SwingUtilities.invokeAndWait(() -> workflow.stepClicked(success));
		assertSame(first, manager.getCurrentStep());
		first.setState(StepState.COMPLETED);
		SwingUtilities.invokeAndWait(() -> workflow.stepClicked(success));
		assertSame(success, manager.getCurrentStep());
	}

	/**
	 * Next and the step list reach a step only once the steps linked to it are completed: with the new media's
	 * name left empty, Create media can't go on, and a name goes on to the basic settings.
	 */
	@Test
	public void emptyNameCanNotReachTheSuccessStep() throws Exception
	{
		CustomNewMediaWorkflow workflow = (CustomNewMediaWorkflow) WorkflowUtils.createWorkflow(CustomWorkflow.WorkflowType.CREATE_MEDIA);
		workflow.setMediaGroup(library.printer.getMediaGroups().get(0));
		open(workflow);
		IStep first = manager.getCurrentStep();
		// A name made of a single space is refused like an empty one, so Next stays on the first
		// step.
		type(" ");
		click("Next >");
		assertSame(first, manager.getCurrentStep());
		// Index 3, the list's fourth entry, is refused as well while the name is blank.
		SwingUtilities.invokeAndWait(() -> SwingDriver.find(manager, JList.class).get(0).setSelectedIndex(3));
		assertSame(first, manager.getCurrentStep());
		type("Gloss");
		click("Next >");
		assertTrue(manager.getCurrentStep() instanceof BasicSettingsStep);
	}

	/** Edit mode renames the selected mode, its folder following its name, instead of copying it. */
	@Test
	public void editedModeIsRenamedNotCopied() throws Exception
	{
		open(WorkflowUtils.createWorkflow(CustomWorkflow.WorkflowType.EDIT_MODE));
		selectFirst();
		click("Next >");
		type("720 dpi HQ");
		click("Next >");
		assertTrue(manager.getCurrentStep() instanceof CalibrationSwatchStep);
		// The rename is checked both on the in-memory library.printer and on a freshly loaded
		// printer, so it is both applied and written to disk.
		for (WorkflowPrinter loaded : new WorkflowPrinter[] {library.printer, WorkflowPrinter.load()})
		{
			List<WorkflowMode> modes = loaded.getModes(loaded.getMedia().get(0));
			assertEquals(1, modes.size());
			assertEquals("720 dpi HQ", modes.get(0).getName());
		}
		assertTrue(new File(library.folder, "Plain Paper/720 dpi HQ/" + WorkflowMode.MODE_FILE).isFile());
		// The old folder is gone, so the mode was moved, not copied.
		assertFalse(new File(library.folder, "Plain Paper/720 dpi").exists());
	}

	/** Create mode's "Add another mode" creates a second mode: the first is not renamed. */
	@Test
	public void anotherModeIsAddedNotRenamed() throws Exception
	{
		open(WorkflowUtils.createWorkflow(CustomWorkflow.WorkflowType.CREATE_MODE));
		selectFirst();
		click("Next >");
		type("Draft");
		click("Next >");
		// "Add another mode" and Finish lead back to the steps for a new mode. The names then come
		// out in creation order after the shipped "720 dpi".
		SwingUtilities.invokeAndWait(find(manager, JRadioButton.class, "Add another mode")::doClick);
		click("Finish");
		type("Fine");
		click("Next >");
		assertEquals(List.of("720 dpi", "Draft", "Fine"), modeNames());
	}

	/** @return the names of the shipped media's modes, in the library's order */
	private List<String> modeNames()
	{
		return library.printer.getModes(library.printer.getMedia().get(0)).stream().map(WorkflowMode::getName).collect(Collectors.toList());
	}

	/** A Stop whose save is refused leaves the workflow open with its mode: the next name still renames it. */
	@Test
	public void refusedStopKeepsTheMode() throws Exception
	{
		// A second mode, "Other", is created first so that its name is already taken.
		library.printer.createMode(library.printer.getMedia().get(0), "Other");
		open(WorkflowUtils.createWorkflow(CustomWorkflow.WorkflowType.EDIT_MODE));
		selectFirst();
		click("Next >");
		type("Other");
		// Stop tries to save the rename to "Other" and is refused with this message, and the
		// dialog stays open.
		assertEquals("The name Other is taken.", clickAndCloseMessage("Stop"));
		assertTrue(manager.isShowing());
		type("Renamed");
		click("Next >");
		// The edited mode keeps its first place, now as "Renamed", and the refused Stop left no
		// extra mode behind.
		assertEquals(List.of("Renamed", "Other"), modeNames());
	}

	/** A workflow after another starts clear: no mode, media, name, selection or state is kept from the first. */
	@Test
	public void workflowAfterAnotherStartsClear() throws Exception
	{
		open(WorkflowUtils.createWorkflow(CustomWorkflow.WorkflowType.EDIT_MODE));
		selectFirst();
		click("Next >");
		// The first workflow is left with a mode selected. The second one, built afresh, is then
		// checked for anything kept from it.
		SwingUtilities.invokeAndWait(manager::dispose);
		CustomWorkflow workflow = WorkflowUtils.createWorkflow(CustomWorkflow.WorkflowType.EDIT_MODE);
		open(workflow);
		IStep first = manager.getCurrentStep();
		assertEquals(StepState.INCOMPLETE, first.getState());
		// -1 means nothing is selected in the first step's list.
		assertEquals(-1, SwingDriver.find(first.getUI(), JList.class).get(0).getSelectedIndex());
		// With nothing selected, Next is refused.
		click("Next >");
		assertSame(first, manager.getCurrentStep());
		assertFalse(G7CalibrationSwatchStep.getInstance(workflow).isEnabled());
		IStep modeSettings = DefineBasicModeSettingsStep.getInstance(workflow);
		assertEquals(StepState.INCOMPLETE, modeSettings.getState());
		JTextField name = SwingDriver.find(modeSettings.getUI(), JTextField.class).get(0);
		assertEquals("", name.getText());
		SwingUtilities.invokeAndWait(() -> name.setText("Draft"));
		assertFalse("no media is kept for a new mode", modeSettings.needsSaving());
	}

	/** A media name that the group already holds is refused: the step stays, says so, and nothing is written. */
	@Test
	public void duplicateMediaNameIsRefused() throws Exception
	{
		CustomNewMediaWorkflow workflow = (CustomNewMediaWorkflow) WorkflowUtils.createWorkflow(CustomWorkflow.WorkflowType.CREATE_MEDIA);
		workflow.setMediaGroup(library.printer.getMediaGroups().get(0));
		open(workflow);
		type("Plain Paper");
		assertEquals("The name Plain Paper is taken.", clickAndCloseMessage("Next >"));
		assertTrue(manager.getCurrentStep() instanceof NewMediaStep);
		assertEquals(1, library.printer.getMedia().size());
		// The library folder has no entries at all, so nothing was written for the refused media.
		assertEquals(0, library.folder.list().length);
	}

	/** Where the property asks for it, Stop asks through StopSessionDialog: discarding closes without saving. */
	@Test
	public void stopAsksWhereThePropertySaysAndDiscardCloses() throws Exception
	{
		// Turns on the asking Stop. close turns it off again after the test.
		OnyxApp.setProperty(ActiveObjectDelegateLoop.decodeText(""), "true");
		CustomWorkflow workflow = new CustomEditModeWorkflow("edit", null);
		open(workflow);
		// Starts at 1 so that the loop below can tell when stopClicked has returned another value.
		// The call is only queued, because it opens the dialog that this thread then answers.
		AtomicInteger status = new AtomicInteger(1);
		SwingUtilities.invokeLater(() -> status.set(workflow.stopClicked()));
		StopSessionDialog ask = null;
		// Polls every window for up to about five seconds until a showing StopSessionDialog
		// appears.
		for (int i = 0; i < 100 && ask == null; i++)
		{
			Thread.sleep(50);
			for (Window window : Window.getWindows())
			{
				ask = window instanceof StopSessionDialog && window.isShowing() ? (StopSessionDialog) window : ask;
			}
		}
		// the buttons save, discard and cancel, whose texts are hidden strings
		JButton discard = (JButton) find(ask, JButton.class, null).getParent().getComponent(1);
		// The first visible button only serves to reach the panel of buttons, and the component at
		// index 1 in that panel is taken as discard.
		SwingUtilities.invokeAndWait(discard::doClick);
		// Waits until stopClicked has returned a value other than the initial 1.
		for (int i = 0; i < 100 && status.get() == 1; i++)
		{
			Thread.sleep(50);
		}
		assertSame(StopSessionDialog.Selection.DISCARD, ask.getSelection());
		// Discarding makes stopClicked return -1.
		assertEquals(-1, status.get());
		assertFalse(manager.isShowing());
	}
}
