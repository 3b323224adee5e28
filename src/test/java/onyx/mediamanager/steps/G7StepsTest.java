/*
 * Exercises the G7 calibration and validation steps without their wizard. Each test builds a
 * WorkflowMode in a temporary folder, hands it to ModeUpdateManager and prepares both steps on the
 * event thread. Sub-steps, buttons and panels are private fields reached by reflection through
 * field(), and click() runs listeners on the event thread, then waits for the work they start.
 * File choosers and message dialogs are answered by background threads started before the click
 * that opens them. Readings files are generated as ramps whose shape a gamma sets.
 */
package onyx.mediamanager.steps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import onyx.framework.color.colorspace.CMYColorSpace;
import onyx.framework.color.colorspace.CMYKColorSpace;
import onyx.framework.controls.dialogs.MessageDialog;
import onyx.framework.localization.ResourceProvider;
import onyx.framework.ui.SwingDriver;
import onyx.mediamanager.helptopics.AbstractTopic;
import onyx.mediamanager.printer.WorkflowMode;
import onyx.mediamanager.updates.ModeUpdateManager;
import onyx.mediamanager.wizard.BasicStep;
import onyx.mediamanager.wizard.IStep;
import onyx.mediamanager.wizard.ITopic;
import onyx.mediamanager.wizard.StepState;
import onyx.printer.CMSType;
import onyx.printer.IModeData;
import onyx.printer.InkConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The G7 steps, created directly for a mode behind the licence, run the actions their buttons run.
 */
public class G7StepsTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * JUnit builds a new test instance for each test, so each test gets its own step instances,
	 * made with no workflow.
	 */
	private final G7CalibrationSwatchStep calibration = G7CalibrationSwatchStep.getInstance(null);
	private final G7ValidationStep validation = G7ValidationStep.getInstance(null);

	@Test
	public void calibrationPrintsReadsAndSaves() throws Exception
	{
		WorkflowMode mode = select(new InkConfig(new CMYKColorSpace(), 0));
		assertTrue(calibration.isEnabled());

		// A null source runs the print button's own listeners with the button as the event's
		// source.
		click(button(calibration, "printSwatchStep", "printButton"), null);
		assertEquals(StepState.COMPLETED, sub(calibration, "printSwatchStep").getState());
		assertEquals(StepState.INCOMPLETE, sub(calibration, "readSwatchStep").getState());
		// The print alone leaves the step needing a save until readings come.
		assertTrue(calibration.needsSaving());

		importReadings(calibration, readings(1.0));
		assertEquals(StepState.COMPLETED, sub(calibration, "readSwatchStep").getState());
		assertEquals(StepState.COMPLETED, calibration.getState());
		IModeData g7 = mode.getModeData(CMSType.G7).iterator().next();
		assertTrue(g7.isValid());

		// After a successful read the data is saved: the mode file exists in the mode's folder and
		// the G7 data is the default.
		assertFalse(calibration.needsSaving());
		assertTrue(new File(mode.getRepository().getPath(), WorkflowMode.MODE_FILE).isFile());
		assertTrue(g7.isDefault());
	}

	@Test
	public void calibrationNeedsFourProcessColoursAndNoPhotometricMode() throws Exception
	{
		// Three process colours disable both steps.
		select(new InkConfig(new CMYColorSpace(), 0));
		assertFalse(calibration.isEnabled());
		assertFalse(validation.isEnabled());
		// Four inks, but an InkConfig built with 1 instead of 0, still disables calibration.
		select(new InkConfig(new CMYKColorSpace(), 1));
		assertFalse(calibration.isEnabled());
	}

	@Test
	public void unreadableReadingsFailTheReadAndMeasuringIsCancelled() throws Exception
	{
		WorkflowMode mode = select(new InkConfig(new CMYKColorSpace(), 0));
		click(button(calibration, "printSwatchStep", "printButton"), null);

		Object readButton = button(calibration, "readSwatchStep", "readButton");
		// The read button itself as listener and source runs its measure action, and with no
		// instrument the read stays INCOMPLETE.
		click(readButton, readButton);
		assertEquals(StepState.INCOMPLETE, sub(calibration, "readSwatchStep").getState());

		// A newly created, empty file, which yields no readings.
		File bad = tmp.newFile("bad.txt");
		importReadings(calibration, bad);
		assertTrue(((Component) field(field(sub(calibration, "readSwatchStep"), "readSwatchPanel"), "errorLabel")).isVisible());
		// The mode has G7 data, but its table file is never written.
		assertFalse(new File(mode.getModeData(CMSType.G7).iterator().next().getTable().toString()).exists());
	}

	/** A print that can't write the swatch (the mode's folder is a file) fails: the print sub-step shows its error. */
	@Test
	public void failedPrintShowsItsError() throws Exception
	{
		// The mode's folder is a plain file, so writing the swatch into it fails.
		select(new InkConfig(new CMYKColorSpace(), 0), tmp.newFile());
		click(button(calibration, "printSwatchStep", "printButton"), null);
		assertEquals(StepState.FAILED, sub(calibration, "printSwatchStep").getState());
		assertTrue(((Component) field(field(sub(calibration, "printSwatchStep"), "printSwatchPanel"), "errorLabel")).isVisible());
	}

	@Test
	public void importingACurveFileThatIsNoG7CurveIsRefused() throws Exception
	{
		WorkflowMode mode = select(new InkConfig(new CMYKColorSpace(), 0));
		File curve = readings(1.0);
		answerChooser(curve);
		List<Window> shown = answerMessage();
		// The import's listener runs with its button as source, and the chooser picks a readings
		// file that is no G7 curve. One message reports it, and the mode's single G7 entry stays
		// invalid.
		click(field(calibration, "importG7Step"), field(field(calibration, "importG7Step"), "importBtn"));
		assertEquals(1, shown.size());
		assertEquals(1, mode.getModeData(CMSType.G7).size());
		assertFalse(mode.getModeData(CMSType.G7).iterator().next().isValid());
	}

	@Test
	public void validationPrintsReadsAndIterates() throws Exception
	{
		WorkflowMode mode = select(new InkConfig(new CMYKColorSpace(), 0));
		click(button(calibration, "printSwatchStep", "printButton"), null);
		importReadings(calibration, readings(1.0));
		// The calibrated table's text is kept so the iteration can be shown to rewrite it.
		File g7Table = new File(mode.getModeData(CMSType.G7).iterator().next().getTable().toString());
		String calibrated = new String(Files.readAllBytes(g7Table.toPath()));
		// There is no special info before a validation read.
		assertNull(validation.getSwatchSpecialInfo());

		click(button(validation, "printSwatchStep", "printButton"), null);
		// A gamma of 0.7 bends the ramps, so the validation readings differ from the calibration
		// ones.
		importReadings(validation, readings(0.7));
		assertEquals(StepState.COMPLETED, sub(validation, "readSwatchStep").getState());
		assertNotNull(validation.getSwatchSpecialInfo());
		// the chart reads the deltas through hidden, so empty, XPaths: it finds none, shows fail, and the
		// step counts as never verified, so the chart is hidden once the step is shown again
		Component chart = (Component) field(validation, "verificationChart");
		assertEquals(new Color(180, 80, 80), ((Component) field(chart, "statusLabel")).getForeground());
		SwingUtilities.invokeAndWait(validation::prepareForDisplay);
		assertFalse(chart.isVisible());

		List<Window> shown = answerMessage();
		// Iterating shows one message and rewrites the G7 table.
		click(field(validation, "iterationStep"), field(field(validation, "iterationStep"), "iterateButton"));
		assertEquals(1, shown.size());
		assertFalse(calibrated.equals(new String(Files.readAllBytes(g7Table.toPath()))));
	}

	@Test
	public void eachG7StepListsItsTopicsThroughResourceProvider()
	{
		// Every topic's text equals this one provider string, and only the class of the fourth
		// topic tells the two steps apart.
		String text = ResourceProvider.Factory.getInstance().getString(AbstractTopic.class, "");
		for (BasicStep step : new BasicStep[] {calibration, validation})
		{
			List<ITopic> topics = step.getTopics();
			assertEquals(4, topics.size());
			for (ITopic topic : topics)
			{
				assertEquals(text, topic.getTopic());
			}
		}
		assertEquals("ImportG7CurvesTopic", calibration.getTopics().get(3).getClass().getSimpleName());
		assertEquals("G7IterateValidationTopic", validation.getTopics().get(3).getClass().getSimpleName());
	}

	private WorkflowMode select(InkConfig inks) throws Exception
	{
		// Each selection gets a fresh temporary folder for the mode.
		return select(inks, tmp.newFolder());
	}

	private WorkflowMode select(InkConfig inks, File folder) throws Exception
	{
		final WorkflowMode mode = new WorkflowMode("mode", null, inks, folder);
		// The test object itself is passed as the source of the change.
		ModeUpdateManager.setMode(this, mode);
		// Both steps are prepared on the event thread after the mode is set, so their enabled
		// state and panels follow that mode.
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				calibration.prepareForDisplay();
				validation.prepareForDisplay();
			}
		});
		return mode;
	}

	/** Readings of the swatch: its CMY gray and K ramps, linear in density when the gamma is 1 */
	private File readings(double gamma) throws Exception
	{
		File file = tmp.newFile();
		try (FileWriter out = new FileWriter(file))
		{
			// Two ramps of 11 patches numbered 0 to 10, one per solid, for 22 lines in all.
			for (double solid : new double[] {0.02, 0.015})
			{
				for (int i = 0; i <= 10; i++)
				{
					// y falls from 0.88 at i = 0 to the solid at i = 10, evenly in log y when
					// gamma is 1, so density climbs in equal steps. Gamma 0.7 uses 0.5^0.7 ≈ 0.62
					// instead of 0.5 at i = 5, darkening the middle.
					double y = 0.88 * Math.pow(solid / 0.88, Math.pow(i / 10.0, gamma));
					// L* is the CIE formula 116·cbrt(y) − 16, so y = 0.88 gives about 95.2 and y =
					// 0.02 about 15.5. a* runs from 1 to 0 and b* from −1 to 0.
					out.write(i + " " + (116 * Math.cbrt(y) - 16) + " " + (1 - i / 10.0) + " " + (i / 10.0 - 1) + "\n");
				}
			}
		}
		return file;
	}

	private void importReadings(BasicStep step, File file) throws Exception
	{
		// The chooser answer is started before the click, since the import opens the chooser.
		Object readButton = button(step, "readSwatchStep", "readButton");
		answerChooser(file);
		// The read button's listener runs with its import menu item as source, which picks
		// importing over measuring.
		click(readButton, field(readButton, "importReadingsMenuItem"));
	}

	private IStep sub(Object step, String name) throws Exception
	{
		return (IStep) field(step, name);
	}

	private Object button(Object step, String sub, String name) throws Exception
	{
		return field(field(step, sub), name);
	}

	/** Runs what a click runs: the button's action listeners, or the listener's action for the source */
	private void click(final Object target, final Object source) throws Exception
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				// With no source, a button fires its own listeners as if clicked; otherwise the
				// target is itself the listener and gets the source as the event's source.
				ActionListener[] listeners = target instanceof AbstractButton && source == null
					? ((AbstractButton) target).getActionListeners() : new ActionListener[] {(ActionListener) target};
				for (ActionListener listener : listeners)
				{
					listener.actionPerformed(new ActionEvent(source == null ? target : source, 0, null));
				}
			}
		});
		// Five rounds of a 200 ms pause and an empty invokeAndWait, about one second, let the work
		// the action started and the events it queued finish before the caller asserts.
		for (int i = 0; i < 5; i++)
		{
			Thread.sleep(200);
			SwingUtilities.invokeAndWait(new Runnable()
			{
				public void run()
				{
				}
			});
		}
	}

	/** Picks the file in the next file chooser that opens */
	private void answerChooser(final File file)
	{
		answer(JFileChooser.class, chooser -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
	}

	/** Closes the next message dialog that opens, and lists it */
	private List<Window> answerMessage()
	{
		// Filled by the answering thread; callers read it after click() has waited.
		final List<Window> shown = new ArrayList<Window>();
		answer(MessageDialog.class, dialog -> {
			shown.add(dialog);
			dialog.accept();
		});
		return shown;
	}

	/** Once a window showing a component of the type opens, runs the answer on that component on the event thread */
	private static <T extends Component> void answer(final Class<T> type, final Consumer<T> answer)
	{
		new Thread(() -> {
			try
			{
				// Blocks until such a window shows: a MessageDialog is the window itself, and a
				// JFileChooser is found inside its window.
				Window window = SwingDriver.showingWith(type);
				T component = type.isInstance(window) ? type.cast(window) : SwingDriver.find(window, type).get(0);
				SwingDriver.later(() -> answer.accept(component));
			}
			catch (Exception e)
			{
				throw new IllegalStateException(e);
			}
		}).start();
	}

	private static Object field(Object object, String name) throws Exception
	{
		// Walks up from the runtime class, since a field may be declared in a superclass, and
		// setAccessible lets private fields be read. If no class declares the field, it throws
		// NoSuchFieldException naming it.
		for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass())
		{
			try
			{
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(object);
			}
			catch (NoSuchFieldException e)
			{
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}
}
