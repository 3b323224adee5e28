/*
 * Drives the G7 validation part of a media wizard. The user prints a swatch, reads or imports its
 * measurements, sees the readings checked against limits in a chart, and can optionally rebuild
 * the G7 table from those readings. A single shared step instance follows mode changes and owns
 * three sub-steps. Each sub-step's buttons run Profiler work on Worker threads and report back
 * through profileStarted, profileSucceeded, profileFailed and profileCanceled. Those callbacks
 * switch to the Swing thread and call enableComponents, which works out every sub-step's state
 * again from the files held by the mode's default G7_UPDATE data. The current mode, a cached
 * Profile and the data recorded at the last save or mode change are shared by all of these paths.
 */
package onyx.mediamanager.steps;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;

import net.jcip.annotations.GuardedBy;

import onyx.core.colorprocess.CMSStatus;
import onyx.core.colorprocess.IProfileStep;
import onyx.core.colorprocess.Profile;
import onyx.core.colorprocess.Profiler;
import onyx.core.colorprocess.exceptions.ColorProcessException;
import onyx.framework.activeobject.IResponse;
import onyx.framework.activeobject.IWorkMessage;
import onyx.framework.activeobject.Worker;
import onyx.framework.controls.DropDownButtonMenu;
import onyx.framework.controls.TransPanel;
import onyx.framework.controls.dialogs.ConfirmDialog;
import onyx.framework.controls.dialogs.MessageDialog;
import onyx.framework.controls.layout.StackedBorderLayout;
import onyx.framework.localization.LanguageResourceKey;
import onyx.framework.localization.ResourceProvider;
import onyx.framework.ui.OnyxApp;
import onyx.framework.utils.ErrorLog;
import onyx.framework.utils.ImageUtil;
import onyx.framework.utils.LayoutUtil;
import onyx.framework.utils.SwingExecutor;
import onyx.framework.utils.XMLUtil;
import onyx.framework.activeobject.ActiveObjectDelegateLoop;
import onyx.mediamanager.MediaManagerApp;
import onyx.mediamanager.controls.ImportReadingsDialog;
import onyx.mediamanager.controls.StepProgressPanel;
import onyx.mediamanager.helptopics.G7IterateValidationTopic;
import onyx.mediamanager.helptopics.G7ValidationTopic;
import onyx.mediamanager.helptopics.PrintG7ValidationSwatchTopic;
import onyx.mediamanager.helptopics.ReadG7ValidationSwatchTopic;
import onyx.mediamanager.updates.IModeUpdateListener;
import onyx.mediamanager.updates.ModeUpdateManager;
import onyx.mediamanager.utils.StatusPanelCreator;
import onyx.mediamanager.wizard.BasicStep;
import onyx.mediamanager.wizard.IStep;
import onyx.mediamanager.wizard.IWizard;
import onyx.mediamanager.wizard.StatusPanelEntry;
import onyx.mediamanager.wizard.StepState;
import onyx.printer.CMMType;
import onyx.printer.CMSType;
import onyx.printer.IMode;
import onyx.printer.IModeData;
import onyx.printer.InkConfig;
import onyx.printer.SwatchFile;
import onyx.printer.TableFile;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Process-wide single step: it registers for mode updates when it is built, so its state follows
 * whichever mode is selected elsewhere, and its sub-steps report their states back to it as their
 * parent.
 */
public class G7ValidationStep extends BasicStep implements IModeUpdateListener {

	/**
	 * Read and written only inside the static synchronized getInstance, which holds the class
	 * monitor named here.
	 */
	@GuardedBy("G7ValidationStep.class")
	private static G7ValidationStep instance;

	/**
	 * Default G7_UPDATE data recorded at the last mode change or successful save; needsSaving
	 * compares the current default against it by identity, so replacing the default object counts
	 * as a change.
	 */
	private IModeData originalG7ModeData = null;
	/**
	 * Lazily built by getProfile for the current mode and its swatch; it is disposed and cleared
	 * on a mode change and when a print succeeds, so the next read loads the new swatch.
	 */
	private Profile profile = null;

	/**
	 * Data set type whose default entry processModeChange records in originalG7ModeData.
	 */
	private static final CMSType stepType = CMSType.G7_UPDATE;

	private PrintSwatchStep printSwatchStep;
	private ReadSwatchStep readSwatchStep;
	/**
	 * Plain panel, not an IStep, so it stays out of the steps list and contributes no focusable
	 * components.
	 */
	private VerificationChart verificationChart;
	private IterationStep iterationStep;

	/**
	 * Set only by processModeChange; while it is null, most methods fall back to disabled controls
	 * or null results.
	 */
	private IMode mode;

	/**
	 * The first call creates the step and builds its UI. Later calls only swap in the given
	 * wizard, so the existing sub-steps, their panels and their states carry over.
	 */
	public static synchronized G7ValidationStep getInstance(IWizard wizard) {
		if (instance == null) {
			instance = new G7ValidationStep(wizard);
			instance.initUI();
		} else {
			instance.wizard = wizard;
		}
		return instance;
	}

	/**
	 * Private so that only getInstance can create it; the null second argument means this step has
	 * no parent step.
	 */
	private G7ValidationStep(IWizard wizard) {
		super(wizard, null);
		ModeUpdateManager.addListener(this);
	}

	/**
	 * Also runs again from processModeChange when the mode becomes null, which replaces every
	 * sub-step object and panel. The sub-steps must exist before the steps list is filled, and the
	 * list must be filled before focusable components are gathered from it.
	 */
	private void initUI() {
		topics.clear();
		focusableComponents.clear();

		// this is a parent "overview" container, with a unified status area
		stepUI = new TransPanel(new StackedBorderLayout(5, 5));
		stepUI.setBorder(BorderFactory.createEmptyBorder(20, 15, 0, 15));

		printSwatchStep = new PrintSwatchStep();
		readSwatchStep = new ReadSwatchStep();
		verificationChart = new VerificationChart();
		iterationStep = new IterationStep();

		// The order print, read, iterate is the order in which the wizard sees the sub-steps; the
		// chart is placed between them only on screen.
		steps.clear();
		steps.add(printSwatchStep);
		steps.add(readSwatchStep);
		steps.add(iterationStep);

		for (IStep step : steps) {
			focusableComponents.addAll(step.getFocusableComponents());
		}

		// Panels are stacked in display order using StackedBorderLayout constraint strings, so
		// reordering these calls moves the sections on screen.
		stepUI.add(printSwatchStep.getUI(),
				ActiveObjectDelegateLoop.decodeText(""));
		stepUI.add(readSwatchStep.getUI(),
				ActiveObjectDelegateLoop.decodeText(""));
		stepUI.add(verificationChart, ActiveObjectDelegateLoop.decodeText(""));
		stepUI.add(iterationStep.getUI(), ActiveObjectDelegateLoop.decodeText(""));
		stepUI.add(createTestImageStep(false, true),
				ActiveObjectDelegateLoop.decodeText(""));
		enableTestImageStep(true);

		// Help topics for the whole step and for each of the three actions, cleared first so that
		// a rebuild does not duplicate them.
		topics.add(new G7ValidationTopic());
		topics.add(new PrintG7ValidationSwatchTopic());
		topics.add(new ReadG7ValidationSwatchTopic());
		topics.add(new G7IterateValidationTopic());
	}

	/**
	 * Offered only when the mode has at least four non-spot colors and a photometric value of 0.
	 * Example: 6 colors with 2 spot colors gives 4, so the step is enabled if photometric is 0; 5
	 * colors with 2 spot colors gives 3, so it is disabled.
	 */
	@Override
	public boolean isEnabled() {
		if (mode != null) {
			InkConfig inkConfig = mode.getInkConfig();
			return inkConfig.getNumColors() - inkConfig.getNumSpotColors() >= 4
					&& inkConfig.getPhotometric() == 0;
		}
		return false;
	}

	@Override
	public String getHeadline() {
		return StepDefinition.G7_VALIDATION_STEP.getDescription();
	}

	@Override
	public String getName() {
		return StepDefinition.G7_VALIDATION_STEP.getName();
	}

	/**
	 * Passes the current mode, which can be null when nothing is selected.
	 */
	@Override
	public ArrayList<StatusPanelEntry> getStatusPanelEntries() {
		return StatusPanelCreator.createStatusPanels(mode);
	}

	/**
	 * Glue on both sides centers the button horizontally; a null button yields an empty panel.
	 */
	private JPanel createButtonPanel(JButton button) {
		JPanel buttonPanel = new TransPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		if (button != null) {
			buttonPanel.add(Box.createHorizontalGlue());
			buttonPanel.add(button);
			buttonPanel.add(Box.createHorizontalGlue());
		}
		return buttonPanel;
	}

	@Override
	public void processModeChange(Object source, IMode mode) {
		if (this.mode == mode) {
			return;
		}
		this.mode = mode;

		if (profile != null) {
			profile.dispose();
			this.profile = null;
		}
		originalG7ModeData = null;

		if (mode != null) {
			// Takes the first default entry; if there is none, originalG7ModeData stays null, and
			// needsSaving then treats any default with a valid swatch as unsaved.
			for (IModeData modeData : mode.getModeData(stepType)) {
				if (modeData.isDefault()) {
					originalG7ModeData = modeData;
					break;
				}
			}
		} else {
			// no mode selected: rebuild the UI
			instance.initUI();
		}

		super.processModeChange(source, mode);
	}

	@Override
	public void enableComponents(boolean enabled) {
		IModeData modeData = defaultModeData();

		if (modeData != null && modeData.getSwatch() != null
				&& modeData.getSwatch().isValid()) {
			printSwatchStep.setState(StepState.COMPLETED);
			readSwatchStep.enableComponents(true);

			if (modeData.getTable() != null && modeData.getTable().isValid()) {
				readSwatchStep.setState(StepState.COMPLETED);
			} else {
				readSwatchStep.setState(StepState.INCOMPLETE);
			}
		} else {
			printSwatchStep.setState(StepState.INCOMPLETE);
			readSwatchStep.setState(StepState.INCOMPLETE);
		}

		// These calls decide the final enabled state: read is usable only after print is
		// completed, and iterate only after both are; the earlier enable of the read step is
		// replaced by this one.
		printSwatchStep.enableComponents(enabled);
		readSwatchStep.enableComponents(enabled
				&& printSwatchStep.getState().equals(
						StepState.COMPLETED));

		iterationStep
				.enableComponents(enabled
						&& printSwatchStep.getState()
								.equals(StepState.COMPLETED)
						&& readSwatchStep.getState().equals(
								StepState.COMPLETED));

		IModeData g7ModeData = null;
		IModeData g7UpdateModeData = null;
		// The G7 lookup stops at the first default entry, while the G7_UPDATE loop below has no
		// break, so the last default entry found is the one used.
		Collection<IModeData> g7ModeDatas = mode != null ? mode
				.getModeData(CMSType.G7) : null;

		if (g7ModeDatas != null && g7ModeDatas.size() > 0) {
			for (IModeData md : g7ModeDatas) {
				if (md.isDefault()) {
					g7ModeData = md;
					break;
				}
			}
		}

		Collection<IModeData> g7UpdateModeDatas = mode != null ? mode
				.getModeData(CMSType.G7_UPDATE) : null;

		if (g7UpdateModeDatas != null && g7UpdateModeDatas.size() > 0) {
			for (IModeData md : g7UpdateModeDatas) {
				if (md.isDefault()) {
					g7UpdateModeData = md;
				}
			}
		}

		boolean isReadyForSecondCurveGeneration = false;

		// Iterating needs a valid table on the default G7 data, plus a valid table and a valid
		// swatch on the default G7_UPDATE data.
		if (g7ModeData != null && g7UpdateModeData != null) {
			TableFile g7table = g7ModeData.getTable();
			TableFile g7UpdateTable = g7UpdateModeData.getTable();
			SwatchFile g7UpdateSwatch = g7UpdateModeData.getSwatch();
			if (g7table != null && g7table.isValid()
					&& g7UpdateTable != null && g7UpdateTable.isValid()
					&& g7UpdateSwatch != null && g7UpdateSwatch.isValid()){
                // table and swatch must exist for iterate
    			isReadyForSecondCurveGeneration = true;
            }
		}


		// The chart is shown only after a verification reading exists; the iteration panel also
		// needs the files checked above. When not verified, the chart keeps whatever readings it
		// showed before.
		boolean verified = hasBeenVerified();
		verificationChart.setVisible(verified);
		iterationStep.getUI().setVisible(verified
				&& isReadyForSecondCurveGeneration);

		if (verified) {

			verificationChart.setReadings(getSwatchSpecialInfo());
		}
	}

	/**
	 * Returns null without a mode. When the mode has no G7_UPDATE data at all, this creates one
	 * and makes it the default, so the caller always has data to act on. Otherwise it returns the
	 * default entry, or the first entry if none is marked default.
	 */
	private IModeData defaultModeData() {
		if (mode == null) {
			return null;
		}

		Collection<IModeData> g7ModeDatas = mode
				.getModeData(CMSType.G7_UPDATE);

		if (g7ModeDatas == null || g7ModeDatas.size() == 0) {
			// add a default dataset so the action controls have something to
			// work with
			IModeData g7ModeData = mode.createModeData(CMSType.G7_UPDATE,
					ActiveObjectDelegateLoop.decodeText(""));
			// Marking the new data as default makes later calls find it through isDefault instead
			// of creating another one.
			mode.setDefaultModeData(g7ModeData);
			return g7ModeData;
		}

		for (IModeData modeData : g7ModeDatas) {
			if (modeData.isDefault()) {
				return modeData;
			}
		}

		return g7ModeDatas.iterator().next();
	}

	private String getString(String key) {
		return StepUtils.getString(key);
	}

	@Override
	public void prepareForDisplay() {
		if (mode == null) {
			enableComponents(false);
		} else {
			enableComponents(true);
		}
		super.prepareForDisplay();
	}

	@Override
	public boolean saveChanges() {
		boolean saved = false;
		if (mode != null) {
			IModeData g7ModeData = defaultModeData();

			if (g7ModeData == null) {
				return false;
			}

			if (!g7ModeData.isValid()
					&& (g7ModeData.getSwatch() == null || !g7ModeData
							.getSwatch().isValid())) {
				return false;
			}

			originalG7ModeData = g7ModeData;

			mode.setDefaultModeData(g7ModeData);

			saved = mode.save();
		}
		return saved;
	}

	@Override
	public boolean needsSaving() {
		IModeData g7UpdateModeData = defaultModeData();
		if (g7UpdateModeData != null) {
			return (!g7UpdateModeData.isDefault() || g7UpdateModeData != originalG7ModeData)
					&& g7UpdateModeData.getSwatch() != null
					&& g7UpdateModeData.getSwatch().isValid();
		}
		return false;
	}

	/**
	 * Its own actionPerformed is empty and is not registered; clicks reach processSwatch through
	 * the anonymous listener added in the constructor, using the owning sub-step's current data.
	 */
	@LanguageResourceKey("mediamanager/controls")
	/**
	 * A JButton that performs an action and makes the appropriate calls to the
	 * IStep UI enabling a dropdown. It does not actually support a dropdown.
	 */
	public class G7ValidationPrintSwatchDropdownButton extends JButton
			implements ActionListener {

		private final IProfileStep step;
		/**
		 * Assigned on the worker thread from the data's mode each time a print runs.
		 */
		private IMode mode;

		public G7ValidationPrintSwatchDropdownButton(IProfileStep step) {
			super(getString(ActiveObjectDelegateLoop.decodeText("")), null);
			this.step = step;

			this.setOpaque(false);
			this.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					processSwatch(step.getModeData());
				}
			});
		}

		/**
		 * Runs on a Worker thread. profileStarted comes first, so every path ends in exactly one
		 * of failed, succeeded or canceled, which clears the busy state. The existing table is
		 * removed only after the print succeeds, before success is reported. A CANCEL status is
		 * reported as a cancel so the read step's previous state can be restored. The profile is
		 * disposed on every path, and the response callback does nothing.
		 */
		public void processSwatch(final IModeData modeData) {
			new Worker(new IWorkMessage() {
				public void performWork(Worker worker) {
					step.profileStarted();

					if (modeData == null) {
						step.profileFailed(ActiveObjectDelegateLoop.decodeText(""));
						return;
					} else {
						mode = modeData.getMode();
					}

					final Profile profile = new Profile(modeData, mode, false);

					try {
						Profiler.printSwatch(profile);

						if (modeData.getTable() != null) {
							modeData.getTable().remove();
						}

						step.profileSucceeded();
					} catch (ColorProcessException e) {
						if (e.getType().equals(CMSStatus.CANCEL)) {
							step.profileCanceled();
						} else {
							step.profileFailed(e.getMessage());
						}
					} finally {
						profile.dispose();
					}
				}
			}, new IResponse() {
				@Override
				public void respond() {
				}
			});
		}

		@Override
		public void actionPerformed(ActionEvent e) {
		}

		/**
		 * Combined with the app-wide printing flag, so setEnabled(true) cannot enable the button
		 * while printing is off.
		 */
		@Override
		public void setEnabled(boolean enabled) {
			super.setEnabled(enabled && MediaManagerApp.isPrintingEnabled());
		}

		/**
		 * Checks the flag again on every query, so a change to the printing setting after
		 * setEnabled takes effect here.
		 */
		@Override
		public boolean isEnabled() {
			return super.isEnabled() && MediaManagerApp.isPrintingEnabled();
		}
	}

	/**
	 * Drop-down button that measures the swatch, and offers importing
	 * readings from a file and viewing the measurements.
	 */
	public class G7ValidationReadSwatchDropdownButton extends
			DropDownButtonMenu implements ActionListener {

		private IProfileStep step;
		private JMenuItem importReadingsMenuItem;
		private JMenuItem viewMeasurementsMenuItem;
		

		/**
		 * This object listens to both menu items and to the main button; actionPerformed tells
		 * them apart by event source. The view item's icon is loaded relative to
		 * NewInkRestrictionsStep's class.
		 */
		public G7ValidationReadSwatchDropdownButton(IProfileStep step) {
			super(getString(ActiveObjectDelegateLoop.decodeText("")), null);
			final JPopupMenu popupMenu = new JPopupMenu();

			importReadingsMenuItem = new JMenuItem(
					getString(ActiveObjectDelegateLoop.decodeText("")));
			importReadingsMenuItem.addActionListener(this);
			popupMenu.add(importReadingsMenuItem);

			ImageIcon imageIcon = ImageUtil.createImageIcon(
					NewInkRestrictionsStep.class,
					ActiveObjectDelegateLoop.decodeText(""),
					new Dimension(16, 16)); 
			viewMeasurementsMenuItem = new JMenuItem(
					getString(ActiveObjectDelegateLoop.decodeText("")),
					imageIcon);
			viewMeasurementsMenuItem.addActionListener(this);
			popupMenu.add(viewMeasurementsMenuItem);

			setMenu(popupMenu);
			setOpaque(false);
			addActionListener(this);

			this.step = step;
		}

		/**
		 * Enables viewing measurements only when the outer step is neither FAILED nor INVALID and
		 * the default data (which defaultModeData may create) is valid.
		 */
		public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
			if (!G7ValidationStep.this.getState().equals(StepState.FAILED)
					&& !G7ValidationStep.this.getState().equals(StepState.INVALID)) {
				if (defaultModeData().isValid()) {
					viewMeasurementsMenuItem.setEnabled(true);
				} else {
					viewMeasurementsMenuItem.setEnabled(false);
				}
			} else {
				viewMeasurementsMenuItem.setEnabled(false);
			}
		}

		/**
		 * Looks the key up in ImportReadingsDialog's resource bundle, not in the step's own
		 * strings.
		 */
		private String getDialogString(String key) {
			return ResourceProvider.Factory.getInstance().getString(
					ImportReadingsDialog.class, key);
		}

		/**
		 * There are three paths: the view item opens measurements; the import item asks for a
		 * readings file and measures from it; any other source, meaning the main button, measures
		 * from the instrument. The import and measure paths each load the swatch into a temporary
		 * profile that is disposed in finally, separate from the cached one.
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			if (e.getSource().equals(viewMeasurementsMenuItem)) {
				viewMeasurements(step.getModeData());
			} else if (e.getSource().equals(importReadingsMenuItem)) {
				final Profile profile = new Profile(defaultModeData(), mode,
						false);

				try {
					profile.loadSwatch();

					String options = profile.getSwatchOptions();

					// If the swatch has no options text, the import dialog is not shown at all and
					// nothing else happens.
					if (options != null && options.length() > 0) {
						NodeList nodeList = XMLUtil.getNodes(
								XMLUtil.loadXML(options),
								ActiveObjectDelegateLoop.decodeText(""));

						// Stays -1 when no matching node or attribute is found; the dialog is
						// given this value either way.
						int measureCondition = -1;

						if (nodeList != null && nodeList.getLength() > 0) {
							Node node = nodeList.item(0);
							String value = XMLUtil.getAttributeValue(node,
									ActiveObjectDelegateLoop.decodeText(""));

							if (value != null) {
								measureCondition = Integer.parseInt(value);
							}
						}

						// Setting up message keys for language translation
						UIManager.put(ActiveObjectDelegateLoop.decodeText(""),
								getDialogString(ActiveObjectDelegateLoop.decodeText("")));
						UIManager
								.put(ActiveObjectDelegateLoop.decodeText(""),
										getDialogString(ActiveObjectDelegateLoop.decodeText("")));
						UIManager
								.put(ActiveObjectDelegateLoop.decodeText(""),
										getDialogString(ActiveObjectDelegateLoop.decodeText("")));
						UIManager.put(ActiveObjectDelegateLoop.decodeText(""),
								getDialogString(ActiveObjectDelegateLoop.decodeText("")));
						UIManager
								.put(ActiveObjectDelegateLoop.decodeText(""),
										getDialogString(ActiveObjectDelegateLoop.decodeText("")));
						UIManager
								.put(ActiveObjectDelegateLoop.decodeText(""),
										getDialogString(ActiveObjectDelegateLoop.decodeText("")));

						final ImportReadingsDialog importReadingsDialog = new ImportReadingsDialog(
								measureCondition);

						final int returnVal = importReadingsDialog
								.showOpenDialog(stepUI);

						// Measuring starts only when the user approved a file, and it is given the
						// file's absolute path.
						if (returnVal == JFileChooser.APPROVE_OPTION) {
							final File selectedFile = importReadingsDialog
									.getSelectedFile();
							if (selectedFile != null) {
								String fileName = selectedFile.getAbsolutePath();
								doMeasure(step.getModeData(), fileName);
							}
						}
					}
				} catch (XMLUtil.XMLParsingException xpe) {
					ErrorLog.getInstance().logError(
							ActiveObjectDelegateLoop.decodeText(""));
					xpe.printStackTrace();
				} catch (ColorProcessException cpe) {
					cpe.printStackTrace();
					new MessageDialog(cpe.getMessage(), getString(ActiveObjectDelegateLoop.decodeText("")), JOptionPane.ERROR_MESSAGE).showDialog(true);
				} finally {
					profile.dispose();
				}
			} else {
				// Remains true if loading the swatch or parsing its options fails, so the
				// measurement still starts after a logged error.
				boolean continueProcessing = true;

				final Profile profile = new Profile(defaultModeData(), mode,
						false);

				try {
					profile.loadSwatch();

					String options = profile.getSwatchOptions();

					if (options != null && options.length() > 0) {
						NodeList nodeList = XMLUtil.getNodes(
								XMLUtil.loadXML(options),
								ActiveObjectDelegateLoop.decodeText(""));

						if (nodeList != null && nodeList.getLength() > 0) {
							// Boolean.parseBoolean yields true only for the text "true", in any
							// case; any other stored value suppresses the warning.
							boolean showWarning = Boolean
									.parseBoolean(OnyxApp
											.getProperty(
													ActiveObjectDelegateLoop.decodeText(""),
													ActiveObjectDelegateLoop.decodeText("")));

							if (showWarning) {
								final ConfirmDialog confirmDialog = new ConfirmDialog(
										true,
										getString(ActiveObjectDelegateLoop.decodeText("")),
										getString(ActiveObjectDelegateLoop.decodeText("")),
										true, ConfirmDialog.OK_CANCEL_OPTION);
								confirmDialog.setVisible(true);
								// The don't-show choice is saved before the answer is checked, so
								// it persists even when the user cancels.
								OnyxApp.setProperty(
										ActiveObjectDelegateLoop.decodeText(""),
										confirmDialog.dontShowSelected() ? ActiveObjectDelegateLoop.decodeText("")
												: ActiveObjectDelegateLoop.decodeText(""));
								continueProcessing = confirmDialog.yesPressed();
							}
						}
					}
				} catch (ColorProcessException cpe) {
					ErrorLog.getInstance().logError(
							ActiveObjectDelegateLoop.decodeText("")
									+ cpe.getMessage()
									+ ActiveObjectDelegateLoop.decodeText(""));
				} catch (XMLUtil.XMLParsingException xpe) {
					ErrorLog.getInstance().logError(
							ActiveObjectDelegateLoop.decodeText("")
									+ xpe.getMessage()
									+ ActiveObjectDelegateLoop.decodeText(""));
				} finally {
					profile.dispose();
				}

				if (continueProcessing) {
					doMeasure(step.getModeData(), null);
				}
			}
		}

		/**
		 * Reads from the file when a name is given, otherwise from the instrument, then builds,
		 * saves and updates the table and saves the swatch in that order. Any
		 * ColorProcessException stops the sequence and skips profileSucceeded. A CANCEL status is
		 * reported as a cancel.
		 */
		private void doMeasure(final IModeData g7ModeData, final String fileName) {
			new Worker(new IWorkMessage() {
				public void performWork(Worker worker) {
					step.profileStarted();

					// the data's mode, kept here: the step's own mode is the UI thread's
					final IMode mode;
					if (g7ModeData == null) {
						step.profileFailed(ActiveObjectDelegateLoop.decodeText(""));
						return;
					} else {
						mode = g7ModeData.getMode();
					}

					final Profile profile = new Profile(g7ModeData, mode, false);

					try {
						if (fileName != null) {
							Profiler.importMeasure(profile, fileName);
						} else {
							Profiler.doMeasure(profile);
						}

						profile.createTable();
						profile.constructTable();
						profile.saveTable();
						profile.saveSwatch();
						profile.updateTable();

						step.profileSucceeded();
					} catch (ColorProcessException e) {
						if (e.getType().equals(CMSStatus.CANCEL)) {
							step.profileCanceled();
						} else {
							step.profileFailed(e.getMessage());
						}
					} finally {
						profile.dispose();
					}
				}
			}, new IResponse() {
				@Override
				public void respond() {
				}
			});
		}

		/**
		 * It never calls profileStarted or the other callbacks, so the UI is not marked busy, and
		 * null data returns without any message. The CMM type is set before the measurements are
		 * viewed.
		 */
		private void viewMeasurements(final IModeData g7ModeData) {
			new Worker(new IWorkMessage() {
				public void performWork(Worker worker) {
					// the data's mode, kept here: the step's own mode is the UI thread's
					final IMode mode;
					if (g7ModeData == null) {
						return;
					} else {
						mode = g7ModeData.getMode();
					}

					final Profile profile = new Profile(g7ModeData, mode, false);
					
					try {
						profile.setCMM(CMMType.ONYX);
						Profiler.viewMeasurements(profile);
					} catch (ColorProcessException e) {
						ErrorLog.getInstance().logError(
								ActiveObjectDelegateLoop.decodeText("")
										+ e.getMessage()
										+ ActiveObjectDelegateLoop.decodeText(""));
					} finally {
						profile.dispose();
					}
				}
			}, new IResponse() {
				@Override
				public void respond() {

				}
			});
		}
	}

	/**
	 * Its parent is the outer step, so every state change is mirrored there through
	 * setSubstepState.
	 */
	private class PrintSwatchStep extends BasicStep implements IProfileStep {

		protected StepProgressPanel printSwatchPanel;
		private G7ValidationPrintSwatchDropdownButton printButton;
		/**
		 * Read step's state saved when a print starts, so a cancel can put it back.
		 */
		private StepState tempState;

		PrintSwatchStep() {
			super(G7ValidationStep.this.wizard, G7ValidationStep.this);

			String title = getString(ActiveObjectDelegateLoop.decodeText(""));
			String infoLabel = getString(ActiveObjectDelegateLoop.decodeText(""));
			String errorLabel = getString(ActiveObjectDelegateLoop.decodeText(""));

			printSwatchPanel = new StepProgressPanel(1, title, infoLabel,
					errorLabel);
			printSwatchPanel.setOpaque(false);

			printButton = new G7ValidationPrintSwatchDropdownButton(this);
			printButton.setOpaque(false);

			printSwatchPanel.addTop(createButtonPanel(printButton));

			focusableComponents.add(printButton);

			stepUI = printSwatchPanel;
			setVisited(true);
		}

		/**
		 * Only toggles the button and panel; unlike the outer step, it does not recompute any
		 * state.
		 */
		@Override
		public void enableComponents(boolean enabled) {
			printButton.setEnabled(enabled);
			printSwatchPanel.setEnabled(enabled);
		}

		@Override
		public String getHeadline() {
			return getString(ActiveObjectDelegateLoop.decodeText(""));
		}

		@Override
		public String getName() {
			return getString(ActiveObjectDelegateLoop.decodeText(""));
		}

		@Override
		public void setState(StepState state) {
			super.setState(state);
			printSwatchPanel.setState(state);
			if (parentStep != null) {
				parentStep.setSubstepState(this, state);
			}
		}

		@Override
		public boolean isVisited() {
			return true;
		}

		/**
		 * Runs on the Swing thread because the callback arrives from the Worker thread.
		 */
		public void profileFailed(final String failReason) {
			new SwingExecutor() {
				@Override
				public void performOnSwingThread() {
					// the sub-steps' states are worked out from the files first, so that the failure stays shown
					G7ValidationStep.this.enableComponents(true);
					setState(StepState.FAILED);
					printSwatchPanel.setState(StepProgressPanel.State.FAILURE);
					setBusy(false);
				}
			};
		}

		/**
		 * The cached profile still holds the old swatch, so it is dropped here to make the next
		 * getProfile load the new print.
		 */
		public void profileSucceeded() {
			new SwingExecutor() {
				@Override
				public void performOnSwingThread() {

					if (profile != null) {
						profile.dispose();
						profile = null;
					}

					setState(StepState.COMPLETED);
					G7ValidationStep.this.enableComponents(true);
					setBusy(false);
				}
			};
		}

		/**
		 * A new print makes the existing readings stale, so the read step is shown as incomplete
		 * until the work ends, and every control is disabled while busy.
		 */
		public void profileStarted() {
			new SwingExecutor() {
				@Override
				public void performOnSwingThread() {
					tempState = readSwatchStep.getState();

					readSwatchStep.setState(StepState.INCOMPLETE);

					G7ValidationStep.this.enableComponents(false);
					setBusy(true);
				}
			};
		}

		/**
		 * The read step's earlier state is restored first, then enableComponents sets both states
		 * again from the files.
		 */
		public void profileCanceled() {
			new SwingExecutor() {
				@Override
				public void performOnSwingThread() {
					readSwatchStep.setState(tempState);
					G7ValidationStep.this.enableComponents(true);
					setBusy(false);
				}
			};
		}

		/**
		 * May create the default data set as a side effect, like every caller of defaultModeData.
		 */
		public IModeData getModeData() {
			return defaultModeData();
		}
	}

	/**
	 * Same structure as the print sub-step, with the read button and its own saved state.
	 */
	private class ReadSwatchStep extends BasicStep implements IProfileStep {

		protected StepProgressPanel readSwatchPanel;
		private G7ValidationReadSwatchDropdownButton readButton;
		private StepState tempState;

		ReadSwatchStep() {
			super(G7ValidationStep.this.wizard, G7ValidationStep.this);

			String title = getString(ActiveObjectDelegateLoop.decodeText(""));
			String infoLabel = getString(ActiveObjectDelegateLoop.decodeText(""));
			String errorLabel = getString(ActiveObjectDelegateLoop.decodeText(""));

			readSwatchPanel = new StepProgressPanel(2, title, infoLabel,
					errorLabel);
			readSwatchPanel.setOpaque(false);

			readButton = new G7ValidationReadSwatchDropdownButton(this);
			readButton.setOpaque(false);

			readSwatchPanel.addTop(createButtonPanel(readButton));

			focusableComponents.add(readButton);

			stepUI = readSwatchPanel;
			setVisited(true);
		}

		@Override
		public void enableComponents(boolean enabled) {
			readButton.setEnabled(enabled);
			readSwatchPanel.setEnabled(enabled);
		}

		@Override
		public String getHeadline() {
			return getString(ActiveObjectDelegateLoop.decodeText(""));
		}

		@Override
		public String getName() {
			return getString(ActiveObjectDelegateLoop.decodeText(""));
		}

		@Override
		public void setState(StepState state) {
			super.setState(state);
			readSwatchPanel.setState(state);

			if (parentStep != null) {
				parentStep.setSubstepState(this, state);
			}
		}

		@Override
		public boolean isVisited() {
			return true;
		}

		public void profileFailed(final String failReason) {
			new SwingExecutor() {
				@Override
				public void performOnSwingThread() {
					// the sub-steps' states are worked out from the files first, so that the failure stays shown
					G7ValidationStep.this.enableComponents(true);
					setState(StepState.FAILED);
					readSwatchPanel.setState(StepProgressPanel.State.FAILURE);


					setBusy(false);
				}
			};
		}

		/**
		 * Reloads the swatch into the cached profile and checks its special info. Null info marks
		 * the step FAILED, otherwise COMPLETED, and the chart shows the info either way.
		 * enableComponents then sets this step's state again from the table's validity. A
		 * loadSwatch failure is printed, and the info is read from whatever the profile already
		 * holds.
		 */
		public void profileSucceeded() {
			new SwingExecutor() {
				@Override
				public void performOnSwingThread() {
					try {
						getProfile().loadSwatch();
					} catch (ColorProcessException e) {
						e.printStackTrace();
					}

					String info = getSwatchSpecialInfo();

					verificationChart.setReadings(info);

					if (info != null) {
						setState(StepState.COMPLETED);
						readSwatchPanel
								.setState(StepProgressPanel.State.COMPLETE);
					} else {
						setState(StepState.FAILED);
						readSwatchPanel
								.setState(StepProgressPanel.State.FAILURE);
					}
					G7ValidationStep.this.enableComponents(true);
					setBusy(false);
				}
			};
		}

		/**
		 * Saves this step's own state so that a cancel can return to it.
		 */
		public void profileStarted() {
			new SwingExecutor() {
				@Override
				public void performOnSwingThread() {
					tempState = ReadSwatchStep.this.getState();

					setBusy(true);
					G7ValidationStep.this.enableComponents(false);
				}
			};
		}

		/**
		 * The saved state is restored before enableComponents recomputes the states from the
		 * files.
		 */
		public void profileCanceled() {
			new SwingExecutor() {
				@Override
				public void performOnSwingThread() {
					setState(tempState);
					setBusy(false);
					G7ValidationStep.this.enableComponents(true);
				}
			};
		}

		public IModeData getModeData() {
			return defaultModeData();
		}
	}

	/**
	 * The panel is marked optional, and getState always answers COMPLETED, so this sub-step never
	 * blocks the parent's progress.
	 */
	private class IterationStep extends BasicStep implements ActionListener {

		protected StepProgressPanel iterationPanel;
		private JButton iterateButton;

		IterationStep() {
			super(G7ValidationStep.this.wizard, G7ValidationStep.this);

			String title = getString(ActiveObjectDelegateLoop.decodeText(""));

			iterationPanel = new StepProgressPanel(1, title);
			iterationPanel.setOpaque(false);
			iterationPanel.setOptional(true, null);

			String buttonTitle = getString(ActiveObjectDelegateLoop.decodeText(""));

			iterateButton = new JButton(buttonTitle);
			iterateButton.setOpaque(false);
			iterateButton.addActionListener(this);

			iterationPanel.addTop(createButtonPanel(iterateButton));

			focusableComponents.add(iterateButton);

			stepUI = iterationPanel;
			setVisited(true);
		}

		@Override
		public void enableComponents(boolean enabled) {
			iterateButton.setEnabled(enabled);
			iterationPanel.setEnabled(enabled);
		}

		@Override
		public String getHeadline() {
			return getString(ActiveObjectDelegateLoop.decodeText(""));
		}

		@Override
		public String getName() {
			return getString(ActiveObjectDelegateLoop.decodeText(""));
		}

		@Override
		public StepState getState() {
			return StepState.COMPLETED;
		}

		@Override
		public boolean isVisited() {
			return true;
		}

		/**
		 * Runs on the Swing thread, with no Worker, so the UI waits until the rebuild and its
		 * dialog finish. It looks up the same default G7 and G7_UPDATE data as enableComponents
		 * and silently does nothing unless both tables and the update swatch are valid.
		 */
		@Override
		public void actionPerformed(ActionEvent ae) {
			if (ae.getSource().equals(iterateButton)) {
				IModeData g7ModeData = null;
				IModeData g7UpdateModeData = null;
				Collection<IModeData> g7ModeDatas = mode.getModeData(CMSType.G7);

				if (g7ModeDatas != null && g7ModeDatas.size() > 0) {
					for (IModeData md : g7ModeDatas) {
						if (md.isDefault()) {
							g7ModeData = md;
							break;
						}
					}
				}

				Collection<IModeData> g7UpdateModeDatas = mode
						.getModeData(CMSType.G7_UPDATE);

				if (g7UpdateModeDatas != null && g7UpdateModeDatas.size() > 0) {
					for (IModeData md : g7UpdateModeDatas) {
						if (md.isDefault()) {
							g7UpdateModeData = md;
						}
					}
				}

				TableFile g7table = g7ModeData.getTable();
				TableFile g7UpdateTable = g7UpdateModeData.getTable();
				SwatchFile g7UpdateSwatch = g7UpdateModeData.getSwatch();

				if (g7table == null || !g7table.isValid()
						|| g7UpdateTable == null || !g7UpdateTable.isValid()
						|| g7UpdateSwatch == null || !g7UpdateSwatch.isValid()) {
					return; // can't do it
				}

				// get the original table before it's replaced
				String g7TableName = g7table.toString();
				// The table is built from the update data's swatch, then saved under the G7
				// table's name taken above, so it takes the place of the G7 table.
				final Profile profile = new Profile(g7UpdateModeData, mode,
						false);
				try {
					profile.loadSwatch();
					profile.createTable();
					profile.buildTable();
					// save the rebuilt table under the G7 table's name
					profile.saveTable(g7TableName);

					MessageDialog messageDialog = new MessageDialog(
							getString(ActiveObjectDelegateLoop.decodeText("")),
							ActiveObjectDelegateLoop.decodeText(""),
							JOptionPane.INFORMATION_MESSAGE, true, false);
					messageDialog.showDialog(true);
				} catch (ColorProcessException e) {
					MessageDialog messageDialog = new MessageDialog(
							getString(ActiveObjectDelegateLoop.decodeText("")),
							ActiveObjectDelegateLoop.decodeText(""),
							JOptionPane.ERROR_MESSAGE, true, false);
					messageDialog.showDialog(true);
				} finally {
					profile.dispose();
				}
			}
		}
	}

	/**
	 * Created once for the default data and current mode, with its swatch loaded; the same object
	 * is returned until a mode change or print success disposes and clears it.
	 */
	private Profile getProfile() throws ColorProcessException {
		if (profile == null) {
			profile = new Profile(defaultModeData(), mode, false);
			profile.loadSwatch();
		}
		return profile;
	}

	/**
	 * Verified means the first matching node in the special info has at least one child node;
	 * unparsable info counts as not verified.
	 */
	private boolean hasBeenVerified() {
		boolean verified = false;
		String swatchSpecialInfo = getSwatchSpecialInfo();
		try {
			NodeList nodeList = XMLUtil.getNodes(
					XMLUtil.loadXML(swatchSpecialInfo),
					ActiveObjectDelegateLoop.decodeText(""));

			if (nodeList != null && nodeList.getLength() > 0
					&& nodeList.item(0).getChildNodes().getLength() > 0) {
				verified = true;
			}
		} catch (XMLUtil.XMLParsingException xpe) {
			// unreadable info counts as not verified
		}
		return verified;
	}

	/**
	 * Returns null when there is no default data or the profile fails, in which case the failure
	 * is logged. It asks for entry 0 of the swatch's special info.
	 */
	public String getSwatchSpecialInfo() {
		if (defaultModeData() != null) {
			try {
				return getProfile().getSwatchSpecialInfo(0);
			} catch (ColorProcessException e) {
				ErrorLog.getInstance().logError(
						ActiveObjectDelegateLoop.decodeText("")
								+ e.getMessage()
								+ ActiveObjectDelegateLoop.decodeText(""));
			}
		}
		return null;
	}

	// ### UTILITY CLASSES

	// Status panel showing the CMY tone, K tone and CMY gray readings
	// (average and maximum) together with a pass/fail status.
	private class VerificationChart extends JPanel {
		/**
		 * Value cells filled by setReadings: the tone and gray averages and maxima, with the gray
		 * values shown twice, plain and native.
		 */
		JLabel toneCMYAvgLabel;
		JLabel toneCMYMaxLabel;

		JLabel toneKAvgLabel;
		JLabel toneKMaxLabel;

		JLabel grayCMYAvgLabel;
		JLabel grayCMYMaxLabel;

		JLabel grayCMYAvgNativeLabel;
		JLabel grayCMYMaxNativeLabel;

		JLabel statusLabel;
		JLabel statusIcon;

		ImageIcon passIcon;
		ImageIcon failIcon;

		/**
		 * Shared by the value labels and the status label to mark pass and fail.
		 */
		Color passColor = new Color(80, 180, 80);
		Color failColor = new Color(180, 80, 80);

		/**
		 * The labels and icons must exist before createVerificationPanel runs, because it assigns
		 * statusIcon and statusLabel from failIcon. The border is an outer margin around a
		 * one-pixel black frame with inner padding.
		 */
		public VerificationChart() {
			super();

			toneCMYAvgLabel = createPersistedLabel(ActiveObjectDelegateLoop.decodeText(""));
			toneCMYMaxLabel = createPersistedLabel(ActiveObjectDelegateLoop.decodeText(""));

			toneKAvgLabel = createPersistedLabel(ActiveObjectDelegateLoop.decodeText(""));
			toneKMaxLabel = createPersistedLabel(ActiveObjectDelegateLoop.decodeText(""));

			grayCMYAvgLabel = createPersistedLabel(ActiveObjectDelegateLoop.decodeText(""));
			grayCMYMaxLabel = createPersistedLabel(ActiveObjectDelegateLoop.decodeText(""));

			grayCMYAvgNativeLabel = createPersistedLabel(ActiveObjectDelegateLoop.decodeText(""));
			grayCMYMaxNativeLabel = createPersistedLabel(ActiveObjectDelegateLoop.decodeText(""));

			passIcon = ImageUtil.createImageIcon(G7ValidationStep.class,
					ActiveObjectDelegateLoop.decodeText(""));
			failIcon = ImageUtil.createImageIcon(G7ValidationStep.class,
					ActiveObjectDelegateLoop.decodeText(""));

			setLayout(new StackedBorderLayout(20, 5));
			setBorder(BorderFactory.createCompoundBorder(BorderFactory
					.createEmptyBorder(10, 30, 10, 20), BorderFactory
					.createCompoundBorder(
							BorderFactory.createLineBorder(Color.black, 1),
							BorderFactory
									.createEmptyBorder(10, 10, 10, 10))));

			add(createChartPanel(), ActiveObjectDelegateLoop.decodeText(""));
			add(createVerificationPanel(), ActiveObjectDelegateLoop.decodeText(""));
		}

		/**
		 * Every value starts at 0.0, and each attribute that is missing or empty keeps that value.
		 * Both pass flags are set only inside the node branch, so a parse error or a missing node
		 * leaves them false and shows fail, even though every label then reads 0.0 in the pass
		 * color.
		 */
		void setReadings(String specialInfo) {
			boolean cmyTonePass = false;
			boolean cmyGrayPassNative = false;

			double cmyEIZD95Avg = 0.0;
			double k1EIZD95Avg = 0.0;
			double cmyGrayEIZD95Avg = 0.0;

			double cmyGrayEIZD95AvgNative = 0.0;

			double cmyEIZD95Max = 0.0;
			double k1EIZD95Max = 0.0;
			double cmyGrayEIZD95Max = 0.0;

			double cmyGrayEIZD95MaxNative = 0.0;
			int resultType = 0;
			try {
				NodeList nodeList = XMLUtil.getNodes(XMLUtil.loadXML(specialInfo), ActiveObjectDelegateLoop.decodeText(""));

				if (nodeList != null && nodeList.getLength() > 0) {
					Node node = nodeList.item(0);

					String value = XMLUtil.getAttributeValue(node,
							ActiveObjectDelegateLoop.decodeText(""));
					if (value != null && value.length() > 0) {
						cmyEIZD95Avg = Double.parseDouble(value);
					}

					value = XMLUtil.getAttributeValue(node,
							ActiveObjectDelegateLoop.decodeText(""));
					if (value != null && value.length() > 0) {
						k1EIZD95Avg = Double.parseDouble(value);
					}

					value = XMLUtil.getAttributeValue(node,
							ActiveObjectDelegateLoop.decodeText(""));
					if (value != null && value.length() > 0) {
						cmyGrayEIZD95Avg = Double.parseDouble(value);
					}

					value = XMLUtil.getAttributeValue(node,
							ActiveObjectDelegateLoop.decodeText(""));
					if (value != null && value.length() > 0) {
						cmyGrayEIZD95AvgNative = Double.parseDouble(value);
					}

					value = XMLUtil.getAttributeValue(node,
							ActiveObjectDelegateLoop.decodeText(""));
					if (value != null && value.length() > 0) {
						cmyEIZD95Max = Double.parseDouble(value);
					}

					value = XMLUtil.getAttributeValue(node,
							ActiveObjectDelegateLoop.decodeText(""));
					if (value != null && value.length() > 0) {
						k1EIZD95Max = Double.parseDouble(value);
					}

					value = XMLUtil.getAttributeValue(node,
							ActiveObjectDelegateLoop.decodeText(""));
					if (value != null && value.length() > 0) {
						cmyGrayEIZD95Max = Double.parseDouble(value);
					}

					value = XMLUtil.getAttributeValue(node,
							ActiveObjectDelegateLoop.decodeText(""));
					if (value != null && value.length() > 0) {
						cmyGrayEIZD95MaxNative = Double.parseDouble(value);
					}
					value = XMLUtil.getAttributeValue(node,
							ActiveObjectDelegateLoop.decodeText(""));
					if (value != null && value.length() > 0) {
						resultType = Integer.parseInt(value);
					}

					// Tone pass needs all three averages below 1.5 and all three maxima below 3.0,
					// with no rounding; the native check swaps in the native gray values.
					cmyTonePass = (cmyEIZD95Avg < 1.5) && (k1EIZD95Avg < 1.5)
							&& (cmyGrayEIZD95Avg < 1.5) && (cmyEIZD95Max < 3.0)
							&& (k1EIZD95Max < 3.0) && (cmyGrayEIZD95Max < 3.0);

				 cmyGrayPassNative = (cmyEIZD95Avg < 1.5) && (k1EIZD95Avg < 1.5)
						&& (cmyGrayEIZD95AvgNative < 1.5)
						&& (cmyEIZD95Max < 3.0) && (k1EIZD95Max < 3.0)
						&& (cmyGrayEIZD95MaxNative < 3.0);
				}
			} catch (XMLUtil.XMLParsingException xpe) {
				xpe.printStackTrace();
			}

			setLabel(toneCMYAvgLabel, cmyEIZD95Avg, 1.5);
			setLabel(toneKAvgLabel, k1EIZD95Avg, 1.5);
			setLabel(grayCMYAvgLabel, cmyGrayEIZD95Avg, 1.5);
			setLabel(grayCMYAvgNativeLabel, cmyGrayEIZD95AvgNative, 1.5); 

			setLabel(toneCMYMaxLabel, cmyEIZD95Max, 3.0);
			setLabel(toneKMaxLabel, k1EIZD95Max, 3.0);
			setLabel(grayCMYMaxLabel, cmyGrayEIZD95Max, 3.0);
			setLabel(grayCMYMaxNativeLabel, cmyGrayEIZD95MaxNative, 3.0); 

			// Passes when the tone check passes and either the native check passes or resultType
			// is 0. Example: CMY average 1.2, K average 0.8, gray average 1.6, native gray average
			// 1.1, all maxima 2.5. The tone check fails on 1.6, but the native check passes, so
			// resultType 1 reaches the next branch while resultType 0 fails.
			if ((cmyTonePass) && (cmyGrayPassNative || resultType==0)) {
				statusIcon.setIcon(passIcon);
				statusLabel.setText(getString(ActiveObjectDelegateLoop.decodeText("")));
				statusLabel.setForeground(passColor);
			}
			else if ((cmyGrayPassNative) && (resultType!=0)) {
               statusIcon.setIcon(passIcon);
               String info=ActiveObjectDelegateLoop.decodeText("");
               String status=getString(ActiveObjectDelegateLoop.decodeText(""));
               statusLabel.setText(status+info);
               statusLabel.setForeground(passColor);
			}
			else {
				statusIcon.setIcon(failIcon);
				statusLabel.setText(getString(ActiveObjectDelegateLoop.decodeText("")));
				statusLabel.setForeground(failColor);
			}
		}

		/**
		 * Multiplies by 10 to the power of decimals, adds 0.5 and floors, which rounds halves
		 * upward. Example: 1.25 with one decimal gives floor(13.0) / 10 = 1.3; -1.25 gives
		 * floor(-12.0) / 10 = -1.2.
		 */
		double roundPrecision(double number, int decimals) {
			int factor = 1;
			for (int i = 0; i < decimals; ++i) {
				factor *= 10;
			}

			return Math.floor(number * factor + 0.5) / factor;
		}

		/**
		 * Color is chosen after rounding both sides to one decimal, with the limit allowed.
		 * Example with limit 1.5: 1.46 rounds to 1.5 and shows in the pass color; 1.56 rounds to
		 * 1.6 and shows in the fail color.
		 */
		void setLabel(JLabel label, double reading, double limit) {
			label.setForeground(roundPrecision(reading, 1) <= roundPrecision(
					limit, 1) ? passColor : failColor);
			label.setText(String.format(ActiveObjectDelegateLoop.decodeText(""),
					roundPrecision(reading, 1)));
		}

		/**
		 * Exactly twelve cell panels are added, matching the 4 rows by 3 columns passed to
		 * makeCompactGrid; adding or removing a cell needs those counts changed as well.
		 */
		JPanel createChartPanel() {
			JPanel chartPanel = new JPanel(new SpringLayout());

			JPanel topPanel = createContainerPanel(true);
			topPanel.add(createChartLabel(
					getString(ActiveObjectDelegateLoop.decodeText("")), true,
					SwingConstants.CENTER), ActiveObjectDelegateLoop.decodeText(""));

			JPanel gridLabelHeader1 = createContainerPanel(false);

			gridLabelHeader1.add(createChartLabel(
					getString(ActiveObjectDelegateLoop.decodeText("")), true,
					SwingConstants.CENTER), ActiveObjectDelegateLoop.decodeText(""));

			JPanel gridLabelHeader2 = createContainerPanel(false);

			gridLabelHeader2.add(createChartLabel(
					getString(ActiveObjectDelegateLoop.decodeText("")), true,
					SwingConstants.CENTER), ActiveObjectDelegateLoop.decodeText(""));

			JPanel grayHeader = createContainerPanel(true);
			grayHeader.add(createChartLabel(
					getString(ActiveObjectDelegateLoop.decodeText("")), true,
					SwingConstants.LEFT), ActiveObjectDelegateLoop.decodeText(""));
			grayHeader.add(createChartLabel(ActiveObjectDelegateLoop.decodeText(""),
					false, SwingConstants.LEFT),
					ActiveObjectDelegateLoop.decodeText(""));
			grayHeader.add(createChartLabel(ActiveObjectDelegateLoop.decodeText(""),
					false, SwingConstants.LEFT),
					ActiveObjectDelegateLoop.decodeText(""));

			JPanel rowLabelPanel1 = createContainerPanel(false);
			rowLabelPanel1.add(
					createChartLabel(
							getString(ActiveObjectDelegateLoop.decodeText("")),
							true, SwingConstants.RIGHT),
					ActiveObjectDelegateLoop.decodeText(""));

			rowLabelPanel1.add(toneCMYAvgLabel, ActiveObjectDelegateLoop.decodeText(""));

			rowLabelPanel1.add(toneKAvgLabel, ActiveObjectDelegateLoop.decodeText(""));

			JPanel rowLabelPanel2 = createContainerPanel(false);
			rowLabelPanel2.add(
					createChartLabel(
							getString(ActiveObjectDelegateLoop.decodeText("")),
							true, SwingConstants.RIGHT),
					ActiveObjectDelegateLoop.decodeText(""));

			rowLabelPanel2.add(toneCMYMaxLabel, ActiveObjectDelegateLoop.decodeText(""));

			rowLabelPanel2.add(toneKMaxLabel, ActiveObjectDelegateLoop.decodeText(""));

			JPanel grayRow = createContainerPanel(true);
			grayRow.add(
					createChartLabel(
							getString(ActiveObjectDelegateLoop.decodeText("")),
							true, SwingConstants.LEFT),
							ActiveObjectDelegateLoop.decodeText(""));
			grayRow.add(
					createChartLabel(ActiveObjectDelegateLoop.decodeText(""), false, SwingConstants.LEFT),
					ActiveObjectDelegateLoop.decodeText(""));
			grayRow.add(createChartLabel(getString(ActiveObjectDelegateLoop.decodeText("")), false,  SwingConstants.LEFT),
					ActiveObjectDelegateLoop.decodeText(""));

			JPanel rowLabelPanel3 = createContainerPanel(false);
			rowLabelPanel3.add(createChartLabel(
					getString(ActiveObjectDelegateLoop.decodeText("")), true, SwingConstants.RIGHT),
							ActiveObjectDelegateLoop.decodeText(""));
			rowLabelPanel3.add(grayCMYAvgLabel, ActiveObjectDelegateLoop.decodeText(""));
			rowLabelPanel3.add(grayCMYAvgNativeLabel, ActiveObjectDelegateLoop.decodeText(""));

			JPanel rowLabelPanel4 = createContainerPanel(false);
			rowLabelPanel4.add(createChartLabel(
					getString(ActiveObjectDelegateLoop.decodeText("")), true, SwingConstants.RIGHT),
							ActiveObjectDelegateLoop.decodeText(""));
			rowLabelPanel4.add(grayCMYMaxLabel, ActiveObjectDelegateLoop.decodeText(""));
			rowLabelPanel4.add(grayCMYMaxNativeLabel, ActiveObjectDelegateLoop.decodeText(""));

			chartPanel.add(topPanel);
			chartPanel.add(gridLabelHeader1);
			chartPanel.add(gridLabelHeader2);

			// dummy panels for margin applications.
			chartPanel.add(new JPanel());
			chartPanel.add(new JPanel());
			chartPanel.add(new JPanel());

			chartPanel.add(grayHeader);

			chartPanel.add(rowLabelPanel1);
			chartPanel.add(rowLabelPanel2);

			chartPanel.add(grayRow);

			chartPanel.add(rowLabelPanel3);
			chartPanel.add(rowLabelPanel4);

			LayoutUtil.makeCompactGrid(chartPanel, 4, 3, 0, 0, 0, 0);

			return chartPanel;
		}

		/**
		 * A highlighted label gets a 10% black background, which shows because the label is
		 * opaque.
		 */
		JLabel createChartLabel(String text, boolean highlight, int alignment) {
			JLabel label = new JLabel(text);
			label.setOpaque(true);
			if (highlight) {
				label.setBackground(new Color(0f, 0f, 0f, 0.1f));
			}
			label.setHorizontalAlignment(alignment);
			label.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
			return label;
		}

		/**
		 * Right-aligned bold cells, the ones setReadings rewrites; their initial text shows until
		 * the first reading.
		 */
		JLabel createPersistedLabel(String initialValue) {
			JLabel label = new JLabel(initialValue);
			label.setHorizontalAlignment(SwingConstants.RIGHT);
			label.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
			Font font = label.getFont();
			label.setFont(font.deriveFont(font.getStyle() | Font.BOLD));
			return label;
		}

		/**
		 * Top, right and bottom edges always get a one-pixel line; only cells that ask for it get
		 * a left edge, so neighboring cells do not draw doubled lines.
		 */
		JPanel createContainerPanel(boolean drawLeftBorder) {
			JPanel containerPanel = new JPanel();
			containerPanel.setLayout(new StackedBorderLayout());
			containerPanel.setBorder(BorderFactory.createMatteBorder(1,
					drawLeftBorder ? 1 : 0, 1, 1, Color.black));
			return containerPanel;
		}

		/**
		 * The status starts with the fail icon, color and text until setReadings runs. The intro
		 * and status text use a bold font two points larger than the default.
		 */
		JPanel createVerificationPanel() {
			JPanel verificationPanel = new JPanel();
			verificationPanel.setLayout(new StackedBorderLayout());

			JLabel intro = new JLabel(getString(ActiveObjectDelegateLoop.decodeText("")));
			Font font = intro.getFont();
			Font biggerFont = font.deriveFont(font.getStyle() | Font.BOLD,
					font.getSize() + 2);
			intro.setFont(biggerFont);

			statusIcon = new JLabel();
			statusIcon.setIcon(failIcon);

			statusLabel = new JLabel(getString(ActiveObjectDelegateLoop.decodeText("")));
			statusLabel.setForeground(failColor);
			statusLabel.setFont(biggerFont);

			verificationPanel.add(intro, ActiveObjectDelegateLoop.decodeText(""));

			verificationPanel.add(Box.createVerticalStrut(20),
					ActiveObjectDelegateLoop.decodeText(""));
			verificationPanel.add(statusIcon, ActiveObjectDelegateLoop.decodeText(""));

			verificationPanel.add(Box.createVerticalStrut(5),
					ActiveObjectDelegateLoop.decodeText(""));
			verificationPanel.add(statusLabel, ActiveObjectDelegateLoop.decodeText(""));

			return verificationPanel;
		}
	}
}
