package onyx.mediamanager.workflow;

import onyx.framework.ui.OnyxApp;
import onyx.framework.utils.ErrorLog;
import onyx.framework.activeobject.ActiveObjectDelegateLoop;
import onyx.mediamanager.editor.features.RecalibrationFeature;
import onyx.mediamanager.printer.WorkflowMode;
import onyx.mediamanager.steps.CalibrationSwatchStep;
import onyx.mediamanager.steps.SelectMediaModeStep;
import onyx.mediamanager.updates.IModeUpdateListener;
import onyx.mediamanager.updates.ModeUpdateManager;
import onyx.mediamanager.wizard.BasicWizardManager;
import onyx.mediamanager.wizard.IStep;
import onyx.printer.IMode;

import org.w3c.dom.NodeList;

/**
 * Workflow for recalibrating an existing mode.  It uses only the
 * recalibration feature, whose steps follow the media mode selection step.
 */
public class CustomRecalibrationWorkflow extends CustomWorkflow implements IModeUpdateListener{
	private IMode mode;

	/**
	 * A constructor is used to load the steps for the workflow
	 * @param id
	 *            the id of the workflow
	 * @param data
	 *            the data nodes for the workflow
	 */
	public CustomRecalibrationWorkflow(String id, NodeList data) {
		super(id, CustomWorkflow.WorkflowType.RECALIBRATE, data);

		// The first step selects the media mode to recalibrate
		IStep prevStep = SelectMediaModeStep.getInstance(this, true);
		steps.add(prevStep);
		
		RecalibrationFeature fea = new RecalibrationFeature(this);
		fea.setPrintPerformed(true);
		features.clear();
		features.add(fea);

		// Now what we need to do is figure out which features exist and
		// place them properly
		for (Feature feature : features) {
			// Make sure this feature is enabled
			if (!feature.isEnabled())
				continue;
				
			if(feature instanceof RecalibrationFeature) {
				for(StepInfo step : feature.getSteps()) {
					IStep stepObj = CustomWorkflow.getStepFromName(step.getStepName(), this);
					if (stepObj == null)
						ErrorLog.getInstance().logError(
									ActiveObjectDelegateLoop.decodeText("")
											+ step.getStepName() + ActiveObjectDelegateLoop.decodeText(""));
					else
					{
						if (stepObj instanceof CalibrationSwatchStep)
						{
							// Mark the swatch step as a recalibration with the print already done
							CalibrationSwatchStep aStep = (CalibrationSwatchStep) stepObj;
							aStep.setRecalibrationWorkflow(true);
							aStep.setPrintPerformed(true);
							
						}
					}
					
					if(stepObj != null) {
						linkSteps(prevStep, stepObj, true);
						steps.add(stepObj);
					}
				}
			}
		}

		// Track mode changes so the mode can be saved when the session is stopped
		ModeUpdateManager.addListener(this);
	}


	
	/**
	 * Called after a step has been activated
	 */
	@Override
	public void stepActivated(IStep cstep) {
		super.stepActivated(cstep);
		setupStep(cstep);
		
	}
	
	/**
	 * Updates the wizard UI and navigation buttons for the given step and
	 * reselects the mode when the first step is shown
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
				if (idx == (steps.size() - 1)) {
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
			
			if(idx == 0)
				SelectMediaModeStep.getInstance(this, true).modeSelected();

		}
	}
	
	/**
	 * Disposes the workflow and stops listening for mode changes
	 */
	@Override
	public void finishClicked() {
		dispose();
		clearListener();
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

				if(mode instanceof WorkflowMode)
					((WorkflowMode) mode).saveModeWorkflow(this);
				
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
