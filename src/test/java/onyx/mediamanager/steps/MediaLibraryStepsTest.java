/*
 * These tests drive the media manager's steps through their Swing UI and check that they write
 * media and modes into the LibraryFolder rule's library and follow the selected mode. Before each
 * test, createWorkflow builds a fresh edit-mode workflow, and every step is fetched against it
 * with getInstance. A test fills a step's first text field through SwingDriver and calls
 * saveChanges. It then checks the result, either by loading WorkflowPrinter again from disk or by
 * reading the mode's files in the library folder.
 */
package onyx.mediamanager.steps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.JList;
import javax.swing.JTextField;

import onyx.framework.ui.SwingDriver;
import onyx.framework.utils.XMLUtil;
import onyx.mediamanager.printer.WorkflowMedia;
import onyx.mediamanager.printer.LibraryFolder;
import onyx.mediamanager.printer.WorkflowMode;
import onyx.mediamanager.printer.WorkflowPrinter;
import onyx.mediamanager.workflow.CustomWorkflow;
import onyx.mediamanager.workflow.CustomWorkflow.WorkflowType;
import onyx.mediamanager.workflow.WorkflowUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

public class MediaLibraryStepsTest
{
	/**
	 * As a JUnit rule it gives each test its own library: printer is read for the media and modes,
	 * and folder for the files written.
	 */
	@Rule
	public LibraryFolder library = new LibraryFolder();

	private CustomWorkflow workflow;

	@Before
	public void createWorkflow() throws Exception
	{
		workflow = WorkflowUtils.createWorkflow(WorkflowType.EDIT_MODE);
	}

	private WorkflowMode firstMode()
	{
		// Looked up again on every call instead of being kept in a field, so it is the first mode
		// of the first media as the printer holds it now.
		return library.printer.getModes(library.printer.getMedia().get(0)).get(0);
	}

	/** The shipped library has one CMYK mode; what the steps add is saved and read back from the folder. */
	@Test
	public void newMediaAndModeAreSavedToTheLibraryFolder() throws Exception
	{
		assertEquals(1, library.printer.getMedia().size());
		assertEquals(4, firstMode().getInkConfig().getNumColors());
		NewMediaStep newMedia = NewMediaStep.getInstance(workflow);
		// The new media goes into the library's first media group.
		newMedia.setMediaGroup(library.printer.getMediaGroups().get(0));
		// Typing a name into the step's first text field marks the step as needing saving, and a
		// successful saveChanges clears that again.
		SwingDriver.find(newMedia.getUI(), JTextField.class).get(0).setText("Gloss");
		assertTrue(newMedia.needsSaving());
		assertTrue(newMedia.saveChanges());
		assertFalse(newMedia.needsSaving());
		// The mode settings step fetched from the same workflow creates its mode under the media
		// just saved, as the checks on gloss below show.
		DefineBasicModeSettingsStep modeSettings = DefineBasicModeSettingsStep.getInstance(workflow);
		SwingDriver.find(modeSettings.getUI(), JTextField.class).get(0).setText("Gloss 1440");
		assertTrue(modeSettings.needsSaving());
		assertTrue(modeSettings.saveChanges());
		assertFalse(modeSettings.needsSaving());

		// Loading again from disk, instead of reusing library.printer, shows that the media and
		// mode were written and not only held in memory.
		WorkflowPrinter saved = WorkflowPrinter.load();
		// Index 1, because the new media comes after the shipped one.
		WorkflowMedia gloss = saved.getMedia().get(1);
		assertEquals("Gloss", gloss.getName());
		assertEquals(4, gloss.getInkConfig().getNumColors());
		assertEquals("Gloss 1440", saved.getModes(gloss).get(0).getName());
		// The mode's file lies in a folder named after the mode, inside a folder named after its
		// media.
		assertTrue(new File(library.folder, "Gloss/Gloss 1440/" + WorkflowMode.MODE_FILE).isFile());
	}

	/** Selecting a mode tells the ModeUpdateManager: the G7 calibration step follows it (four inks: enabled). */
	@Test
	public void selectedModeIsFollowedByTheG7Step() throws Exception
	{
		G7CalibrationSwatchStep g7 = G7CalibrationSwatchStep.getInstance(workflow);
		SelectMediaModeStep select = SelectMediaModeStep.getInstance(workflow, false);
		// Both calls run together on the event dispatch thread, so prepareForDisplay fills the
		// list before its first entry is selected.
		SwingDriver.onEdt(() -> {
			select.prepareForDisplay();
			SwingDriver.find(select.getUI(), JList.class).get(0).setSelectedIndex(0);
		});
		assertTrue(g7.isEnabled());
		// The mode settings step now shows the selected mode's name, and filling it in that way
		// does not count as a change to save.
		assertEquals("720 dpi", SwingDriver.find(DefineBasicModeSettingsStep.getInstance(workflow).getUI(),
			JTextField.class).get(0).getText());
		assertFalse(DefineBasicModeSettingsStep.getInstance(workflow).needsSaving());
		// Once the working set is cleared, the G7 step is disabled again.
		workflow.clearWorkingSet();
		assertFalse(g7.isEnabled());
	}

	/** The workflow that edited a mode is saved with it, under its name. */
	@Test
	public void modeWorkflowIsSavedWithTheMode() throws Exception
	{
		assertTrue(firstMode().saveModeWorkflow(workflow));
		File file = new File(firstMode().getRepository().getPath(), WorkflowMode.WORKFLOW_FILE);
		// The root element of the workflow file carries the workflow's name in its name attribute.
		assertEquals("Edit mode", XMLUtil.loadXML(file).getDocumentElement().getAttribute("name"));
	}
}
