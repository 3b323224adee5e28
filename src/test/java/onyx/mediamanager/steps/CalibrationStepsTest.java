/*
 * Runs the calibration swatch and reports steps against a library folder that the LibraryFolder
 * rule makes fresh for each test. Readings files are written into that folder and imported through
 * the step's button and the file chooser it opens. The tests then check the step's state and what
 * was saved, by reloading the library from disk or reading the mode's folder. Windows are disposed
 * after each test.
 */
package onyx.mediamanager.steps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import onyx.framework.ui.SwingDriver;
import onyx.mediamanager.printer.WorkflowMedia;
import onyx.mediamanager.printer.LibraryFolder;
import onyx.mediamanager.printer.WorkflowMode;
import onyx.mediamanager.printer.WorkflowPrinter;
import onyx.mediamanager.updates.ModeUpdateManager;
import onyx.mediamanager.wizard.BasicWizardManager;
import onyx.mediamanager.wizard.StepState;
import onyx.mediamanager.workflow.CustomWorkflow;
import onyx.mediamanager.workflow.CustomWorkflow.WorkflowType;
import onyx.mediamanager.workflow.WorkflowUtils;
import onyx.printer.CMSType;
import onyx.printer.IModeData;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;

public class CalibrationStepsTest
{
	@Rule
	public LibraryFolder library = new LibraryFolder();

	@After
	public void close() throws Exception
	{
		SwingDriver.disposeAll();
	}

	/** @return the visible button of the text in the container */
	private static JButton button(Container container, String text)
	{
		// Matches the text exactly; get() throws NoSuchElementException when no button has it.
		return SwingDriver.find(container, JButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
	}

	/** Clicks the step's import button, which opens the file chooser, and picks the file in it. */
	private static void importReadings(CalibrationSwatchStep step, File readings) throws Exception
	{
		// The click runs later because it opens the chooser, while this thread waits for a window
		// holding a JFileChooser and answers it on the event thread.
		SwingDriver.later(button(step.getUI(), "Import readings")::doClick);
		JFileChooser chooser = SwingDriver.find(SwingDriver.showingWith(JFileChooser.class), JFileChooser.class).get(0);
		SwingDriver.onEdt(() -> {
			chooser.setSelectedFile(readings);
			chooser.approveSelection();
		});
	}

	/**
	 * Recalibrate, built and shown as the tool bar runs it, on the shipped mode (its swatch printed already):
	 * the readings file's patches become the table in the mode's folder, and the reloaded library has it as the
	 * mode's default calibration data.
	 */
	@Test
	public void recalibrationReadsTheSwatchAndSavesTheTable() throws Exception
	{
		CustomWorkflow workflow = WorkflowUtils.createWorkflow(WorkflowType.RECALIBRATE);
		BasicWizardManager[] manager = new BasicWizardManager[1];
		SwingDriver.onEdt(() -> manager[0] = new BasicWizardManager(workflow));
		// showDialog runs later so this thread can go on once the manager shows.
		SwingDriver.later(() -> manager[0].showDialog(true));
		SwingDriver.waitFor(manager[0]::isShowing);
		// The mode list lives in this workflow's SelectMediaModeStep, the step the manager shows
		// first.
		JList<?> modes = SwingDriver.find(SelectMediaModeStep.getInstance(workflow, true).getUI(), JList.class).get(0);
		SwingDriver.onEdt(() -> modes.setSelectedIndex(0));
		SwingDriver.onEdt(button(manager[0], "Next >")::doClick);
		// Next moves to the swatch step, and importing readings is then enough to complete it.
		CalibrationSwatchStep step = CalibrationSwatchStep.getInstance(workflow);
		assertEquals(step, manager[0].getCurrentStep());

		File readings = new File(library.folder, "readings.txt");
		// A header comment line and five patches, each written as number, L*, a*, b*.
		Files.write(readings.toPath(), List.of("# patch L* a* b*", "1 95 0 -2", "2 70 -10 -30", "3 50 60 10",
			"4 80 -5 70", "5 20 0 0"));
		importReadings(step, readings);
		SwingDriver.waitFor(() -> StepState.COMPLETED.equals(step.getState()));
		// Finish saves the result, and the library is loaded again from disk so the checks see
		// what was written.
		SwingDriver.onEdt(button(manager[0], "Finish")::doClick);

		WorkflowPrinter saved = WorkflowPrinter.load();
		IModeData data = saved.getModes(saved.getMedia().get(0)).get(0).getModeData(CMSType.CALIBRATION).iterator().next();
		assertTrue(data.isDefault());
		assertTrue(data.isValid());
		List<String> table = Files.readAllLines(new File(data.getTable().toString()).toPath());
		assertEquals(6, table.size());
		assertEquals("50.0 60.0 10.0", table.get(3));
	}

	/**
	 * Measuring with the instrument, which this machine lacks, is cancelled and leaves the step as it was; a readings
	 * file without readings fails the read, shows its error and saves nothing in the mode's folder.
	 */
	@Test
	public void cancelledMeasureAndFileWithoutReadingsSaveNothing() throws Exception
	{
		File modeFolder = new File(library.folder, "mode");
		WorkflowMode mode = new WorkflowMode("mode", null, library.printer.getMedia().get(0).getInkConfig(), modeFolder);
		// The step gets no workflow; the mode comes from ModeUpdateManager and is set before
		// prepareForDisplay on the event thread.
		CalibrationSwatchStep step = CalibrationSwatchStep.getInstance(null);
		// Marks the print as done, so the swatch can be measured or imported without printing.
		step.setPrintPerformed(true);
		SwingDriver.onEdt(() -> {
			ModeUpdateManager.setMode(this, mode);
			step.prepareForDisplay();
		});
		SwingDriver.onEdt(button(step.getUI(), "Measure")::doClick);
		// No instrument is found, so measuring is cancelled and the state stays INCOMPLETE.
		assertEquals(StepState.INCOMPLETE, step.getState());

		File empty = new File(library.folder, "empty.txt");
		// A header and a line that is no reading, so the read finds no patches and fails.
		Files.write(empty.toPath(), List.of("# patch L* a* b*", "no readings here"));
		importReadings(step, empty);
		SwingDriver.waitFor(() -> StepState.FAILED.equals(step.getState()));
		assertTrue(SwingDriver.find(step.getUI(), JLabel.class).stream()
			.anyMatch(l -> "The swatch could not be read.".equals(l.getText())));
		String[] files = modeFolder.list();
		// File.list() returns null when the folder was never created, which also counts as nothing
		// saved.
		assertTrue(files == null || files.length == 0);
		assertTrue(mode.getModeData(CMSType.CALIBRATION).isEmpty());
	}

	/** The report lists each media's modes with their mode data; here two media, the second calibrated. */
	@Test
	public void reportListsTheModeDataOfEachMediaAndMode() throws Exception
	{
		// A second media with the first media's inks, and one mode whose default calibration table
		// is written by hand.
		WorkflowMedia gloss = library.printer.createMedia(library.printer.getMediaGroups().get(0), "Gloss",
			library.printer.getMedia().get(0).getInkConfig());
		WorkflowMode mode = library.printer.createMode(gloss, "1440 dpi");
		IModeData data = mode.createModeData(CMSType.CALIBRATION, "Calibration");
		mode.setDefaultModeData(data);
		File table = new File(data.getTable().toString());
		table.getParentFile().mkdirs();
		Files.write(table.toPath(), List.of("50 0 0"));

		ReportsStep step = ReportsStep.getInstance(null);
		SwingDriver.onEdt(step::prepareForDisplay);
		TableModel report = SwingDriver.find(step.getUI(), JTable.class).get(0).getModel();
		// One row per mode: the shipped mode with no mode data, shown as "none" with empty cells,
		// and the new mode with its calibration data.
		assertEquals(2, report.getRowCount());
		assertArrayEquals(new Object[] {"Plain Paper", "720 dpi", "none", null, null, null, null}, row(report, 0));
		assertArrayEquals(new Object[] {"Gloss", "1440 dpi", "CALIBRATION", "Calibration", "yes", "missing", "valid"},
			row(report, 1));
	}

	private static Object[] row(TableModel model, int row)
	{
		// Reads every column of one row so a whole row can be compared at once.
		Object[] values = new Object[model.getColumnCount()];
		for (int column = 0; column < values.length; column++)
		{
			values[column] = model.getValueAt(row, column);
		}
		return values;
	}
}
