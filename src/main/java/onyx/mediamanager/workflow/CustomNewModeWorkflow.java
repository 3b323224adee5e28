package onyx.mediamanager.workflow;

import onyx.framework.security.Definitions;
import onyx.framework.security.OnyxSecurityManager;
import onyx.framework.ui.OnyxApp;
import onyx.framework.utils.ErrorLog;
import onyx.framework.activeobject.ActiveObjectDelegateLoop;
import onyx.mediamanager.editor.features.BlackGenerationFeature;
import onyx.mediamanager.editor.features.CalibrationFeature;
import onyx.mediamanager.editor.features.G7CalibrationSwatchFeature;
import onyx.mediamanager.editor.features.G7ValidationFeature;
import onyx.mediamanager.editor.features.GreyBalanceProfileFeature;
import onyx.mediamanager.editor.features.GreyBalanceTableFeature;
import onyx.mediamanager.editor.features.ICCFeature;
import onyx.mediamanager.editor.features.ICCRevisedFeature;
import onyx.mediamanager.editor.features.InkLimitsFeature;
import onyx.mediamanager.editor.features.InkRestrictionsFeature;
import onyx.mediamanager.editor.features.VarDotTransitionsFeature;
import onyx.mediamanager.printer.WorkflowMode;
import onyx.mediamanager.steps.CalibrationSwatchStep;
import onyx.mediamanager.steps.DefineBasicModeSettingsStep;
import onyx.mediamanager.steps.EditMediaAddModeSuccessStep;
import onyx.mediamanager.steps.MediaForModeStep;
import onyx.mediamanager.updates.IModeUpdateListener;
import onyx.mediamanager.updates.ModeUpdateManager;
import onyx.mediamanager.wizard.BasicWizardManager;
import onyx.mediamanager.wizard.IStep;
import onyx.printer.IMode;

import org.w3c.dom.NodeList;

/**
 * Workflow for creating a new print mode.
 * It starts with a media step and a basic mode settings step; the steps of the
 * enabled features are then linked in a fixed order, followed by a final
 * success step.  The mode is saved when the session is stopped.
 */
public class CustomNewModeWorkflow extends CustomWorkflow implements IModeUpdateListener {
	private IMode mode;

	/**
	 * A constructor is used to load the steps for the workflow
	 * @param id
	 *            the id of the workflow
	 * @param data
	 *            the data nodes for the workflow
	 */
	public CustomNewModeWorkflow(String id, NodeList data) {
		super(id, CustomWorkflow.WorkflowType.CREATE_MODE, data);
		IStep prevStep = MediaForModeStep.getInstance(this);
		steps.add(prevStep);

		IStep newStep = DefineBasicModeSettingsStep.getInstance(this);
		linkSteps(prevStep, newStep, true);
		steps.add(newStep);

		Feature varDotsTransFeature = null;
		Feature restrictionsFeature = null;
		Feature quadCorrection = null;
		Feature localCalFeature = null;
		Feature inkLimitFeature = null;
		Feature g7SwatchFeature = null;
		Feature g7ValFeature = null;
		Feature iccFeature = null;
		Feature iccRevisedFeature = null;
		Feature greyBalanceProfileFeature = null;
		Feature greyBalanceTableFeature = null;
		Feature blackGenerationFeature = null;

		// Now what we need to do is figure out which features exist and
		// place them properly in order according to defined types
		for (Feature feature : features) {
			// Make sure this feature is enabled
			if (!feature.isEnabled())
				continue;

			if (feature instanceof VarDotTransitionsFeature)
				varDotsTransFeature = feature;
			else if (feature instanceof InkRestrictionsFeature)
				restrictionsFeature = feature;
			else if (feature instanceof CalibrationFeature)
				localCalFeature = feature;
			else if (feature instanceof InkLimitsFeature)
				inkLimitFeature = feature;
			else if (feature instanceof G7CalibrationSwatchFeature)
				g7SwatchFeature = feature;
			else if (feature instanceof G7ValidationFeature)
				g7ValFeature = feature;
			else if (feature instanceof ICCFeature)
				iccFeature = feature;
			else if (feature instanceof ICCRevisedFeature)
				iccRevisedFeature = feature;
			else if (feature instanceof GreyBalanceProfileFeature) {
				// Grey balance profiles means it's an old style workflow
				setICCWorkflow(false);
				greyBalanceProfileFeature = feature;
			} else if (feature instanceof GreyBalanceTableFeature) {
				// Grey balance tables means it's an old style workflow
				setICCWorkflow(false);
				greyBalanceTableFeature = feature;
			} else if (feature instanceof BlackGenerationFeature) {
				// Black generation masks means it's an old style workflow
				setICCWorkflow(false);
				blackGenerationFeature = feature;
			}
		}

		// At this point, order dependent features have been directed into their local
		// slots so that they can be easily added in the correct order
		addFeature(varDotsTransFeature, prevStep, newStep);
		addFeature(restrictionsFeature, prevStep, newStep);
		addFeature(quadCorrection, prevStep, newStep);
		addFeature(localCalFeature, prevStep, newStep);
		addFeature(inkLimitFeature, prevStep, newStep);
		addFeature(g7SwatchFeature, prevStep, newStep);
		if(OnyxSecurityManager.getProvider().isProfilerFeatureSupported(Definitions.ProfilerFeature.PROFILERFEATURE_VERIFYG7CURVE))
			addFeature(g7ValFeature, prevStep, newStep);

		// The revised ICC feature is optional and requires AccuBoost
		if (isICCWorkflow()) {
            addFeature(iccFeature, prevStep, newStep);

			String keyString = ActiveObjectDelegateLoop.decodeText(""); //$NON-NLS-1$

			String usingKey = OnyxApp.getProperty(keyString, ActiveObjectDelegateLoop.decodeText(""));
			boolean hasAccuBoost = OnyxSecurityManager.getProvider().isApplicationSupported(
					Definitions.Application.APPLICATION_ACCUBOOST)
					&& OnyxSecurityManager.getProvider().getRemainingDaysForFeature(
					Definitions.Application.APPLICATION_ACCUBOOST, true) > 0;

			if ((Boolean.parseBoolean(usingKey) && hasAccuBoost))
				addFeature(iccRevisedFeature, prevStep, newStep);
		} else { // Old style workflow
			addFeature(greyBalanceProfileFeature, prevStep, newStep);
			addFeature(greyBalanceTableFeature, prevStep, newStep);
			addFeature(blackGenerationFeature, prevStep, newStep);
		}

		// Add the final success step
		IStep successStep = EditMediaAddModeSuccessStep.getInstance(this);
		linkSteps(prevStep, successStep, true);
		steps.add(successStep);

		// If there are any "calibrating" features included, this needs to be set
		// before the calibration steps show so that this will not be a recal
		for (Feature feature : features) {
			// Make sure this feature is enabled
			if (!feature.isEnabled())
				continue;

			if (feature instanceof CalibrationFeature){
				for(StepInfo step : feature.getSteps()) {
					IStep stepObj = CustomWorkflow.getStepFromName(step.getStepName(), this);
					if (stepObj == null)
						ErrorLog.getInstance().logError(
									ActiveObjectDelegateLoop.decodeText("")
											+ step.getStepName() + ActiveObjectDelegateLoop.decodeText(""));
					else
					{
						if (stepObj instanceof CalibrationSwatchStep)
							((CalibrationSwatchStep)stepObj).setRecalibrationWorkflow(false);
					}
				}
			}
		}

		// Track mode changes so the mode can be saved when the session is stopped
		ModeUpdateManager.addListener(this);
	}
	
	/**
	 * Updates the wizard UI and navigation buttons for the given step
	 */
	@Override
	protected void setupStep(IStep step) {
		// setup the UI
		if (manager instanceof BasicWizardManager) {
			BasicWizardManager wizManager = manager;

			wizManager.updateManagerUI();

			//  Adjust the next/back buttons
			int idx = steps.indexOf(step);
			boolean back = false;
			boolean stop = false;
			boolean next = false;
			boolean prev_active = (steps.size() > 1);
			boolean finish_active = !prev_active;

			if (idx == 0) {
				wizManager.setNavigationButtons(back, true, prev_active, finish_active);
			} else {
				if (idx == steps.size() - 1) {
					back = prev_active;
					stop = true;
					next = false;
					finish_active = true;
					wizManager.setNavigationButtons(back, stop, next, finish_active);
				} else {
					back = prev_active;
					stop = true;
					next = prev_active;
					wizManager.setNavigationButtons(back, stop, next, false);
				}
			}

			wizManager.enableNavigationButtons(true, true, true, true);
		}
	}
	
	/**
	 * Handles the finish action chosen on the success step: 0 finishes the
	 * workflow, 1 returns to the mode settings step, anything else disposes it.
	 */
	@Override
	public void finishClicked() {
		if (dlg.getCurrentStep() instanceof EditMediaAddModeSuccessStep) {
			int action = ((EditMediaAddModeSuccessStep) dlg.getCurrentStep())
					.getFinishAction();

			if (action == 0) {
				homeStep = true;
				dispose();
                clearListener();
            } else if (action == 1) {
				// another mode: the mode settings step starts with none selected
				clearWorkingSet();
				for (IStep step : steps)
					if (step instanceof DefineBasicModeSettingsStep) {
						dlg.setCurrentStep(step);
						break;
					}
			} else {
				dispose();
                clearListener();
			}
		}
	}
	
	/**
	 * Asks whether to save or discard the session if configured to, otherwise
	 * saves the mode, then stops the workflow.
	 */
	@Override
	public int stopClicked() {
		int val = 0; // -1 = discarded

		String key = ActiveObjectDelegateLoop.decodeText(""); //$NON-NLS-1$
		String promptUser = OnyxApp.getProperty(key, ActiveObjectDelegateLoop.decodeText(""));

		if (Boolean.parseBoolean(promptUser)) {
			StopSessionDialog dialog = new StopSessionDialog(dlg.getDialog(),
					getString(ActiveObjectDelegateLoop.decodeText("")),
					getString(ActiveObjectDelegateLoop.decodeText("")),
					getString(ActiveObjectDelegateLoop.decodeText("")),
					getString(ActiveObjectDelegateLoop.decodeText("")),
					getString(ActiveObjectDelegateLoop.decodeText(""))
			);

			dialog.setVisible(true);

			StopSessionDialog.Selection choice = dialog.getSelection();

			// Do what we need based on what was entered
			if (choice == StopSessionDialog.Selection.SAVE) {

				if(mode != null)
					if(mode instanceof WorkflowMode) {
						((WorkflowMode) mode).saveModeWorkflow(this);
					}
					else
					{
						ErrorLog.getInstance().logError(
								ActiveObjectDelegateLoop.decodeText(""));
					}
				
				val = super.stopClicked(true);
				if (val != 0) {
					clearWorkingSet();
                    clearListener();
                }
			} else if (choice == StopSessionDialog.Selection.DISCARD) {
				dispose();
				val = -1;
				clearWorkingSet();
                clearListener();
            }
		} else {

			if(mode instanceof WorkflowMode)
				((WorkflowMode) mode).saveModeWorkflow(this);

			val = super.stopClicked(true);
			if (val != 0) {
				clearWorkingSet();
				clearListener();
			}
        }

		IStep step = manager.getCurrentStep();
		if(step != null)
			step.cleanup();
		
		return val;
	}
	
	public String getString(String s) {
		return WorkflowUtils.getString(s);
	}

	@Override
	public void processModeChange(Object source, IMode newMode) {
		mode = newMode;
	}
	
	/**
	 * Removes this from being a mode change listener
	 */
	private void clearListener() {
		ModeUpdateManager.removeListener(this);
	}
}
