/*
 * Builds and drives a wizard for editing an existing printer mode. The constructor lays out the
 * steps in order: mode selection, basic mode settings, the features that are enabled and
 * permitted, then a success step. It also registers the workflow with ModeUpdateManager, so that
 * processModeChange keeps the mode field current. setupStep sets navigation buttons from each
 * step's position in that list. finishClicked and stopClicked use the success step's chosen action
 * or the stop dialog's selection to restart, save, discard or dispose. Each path that ends the
 * workflow also removes the listener registration made in the constructor.
 */
package onyx.mediamanager.workflow;

import java.util.Iterator;

import onyx.framework.security.Definitions.Application;
import onyx.framework.security.Definitions.ProfilerFeature;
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
import onyx.mediamanager.steps.ModeEditedSuccessStep;
import onyx.mediamanager.steps.SelectMediaModeStep;
import onyx.mediamanager.updates.IModeUpdateListener;
import onyx.mediamanager.updates.ModeUpdateManager;
import onyx.mediamanager.wizard.BasicWizardManager;
import onyx.mediamanager.wizard.IStep;
import onyx.printer.IMode;

import org.w3c.dom.NodeList;

/**
 * Custom workflow for editing a mode
 */
public class CustomEditModeWorkflow extends CustomWorkflow implements IModeUpdateListener{
	/** The mode to edit in this workflow*/
	private IMode mode;
	
	/**
	 * Constructor
	 * @param name the workflow name
	 * @param info the list of features and steps enabled for this workflow
	 */
	public CustomEditModeWorkflow(String name, NodeList info){
		super(name, WorkflowType.EDIT_MODE, info);
		
		//Create first feature steps which aren't about G7
		SelectMediaModeStep selectMode = SelectMediaModeStep.getInstance(this, false);
		// Steps are appended in the order the wizard shows them; setupStep later uses each step's
		// index in this list to choose its navigation buttons.
		steps.add(selectMode);
		
		DefineBasicModeSettingsStep defineModeSettings = DefineBasicModeSettingsStep.getInstance(this);
		// The settings step is linked from the mode selection step; the success step further down
		// is linked from the same source.
		this.linkSteps(selectMode, defineModeSettings, true);
		steps.add(defineModeSettings);
		
		//Determine which features were enabled
		Feature varDotSettings = null;
		Feature inkRestrict = null;
		Feature quadCorrection = null;
		Feature visualCal = null;
		Feature inkLimit = null;
		Feature g7CalSwatch =null;
		Feature g7Validation = null;
		Feature forwardICC = null;
		Feature revICC = null;
		Feature greyBalanceProfile = null;
		Feature greyBalanceTable = null;
		Feature blackGen = null;
		
		// Only enabled features fill a slot, and the first matching instanceof test in the chain
		// decides which slot. If two enabled features match the same test, the later one in
		// iteration order wins. Any enabled grey-balance profile, grey-balance table or
		// black-generation feature switches the ICC workflow flag off here, before the branch
		// below reads it.
		Iterator<Feature> enabledFeatures = features.iterator();
		while(enabledFeatures.hasNext()){
			Feature f = enabledFeatures.next();
			if(!f.isEnabled()) continue;
			if(f instanceof VarDotTransitionsFeature) varDotSettings = f;
			else if(f instanceof InkRestrictionsFeature) inkRestrict = f;
			else if(f instanceof CalibrationFeature) visualCal = f;
			else if(f instanceof InkLimitsFeature) inkLimit = f;
			else if(f instanceof G7CalibrationSwatchFeature) g7CalSwatch = f;
			else if(f instanceof G7ValidationFeature) g7Validation = f;
			else if(f instanceof ICCFeature) forwardICC = f;
			else if(f instanceof ICCRevisedFeature) revICC = f;
			else if(f instanceof GreyBalanceProfileFeature){
				this.setICCWorkflow(false);
				greyBalanceProfile = f;
			}
			else if(f instanceof GreyBalanceTableFeature){
				this.setICCWorkflow(false);
				greyBalanceTable = f;
			}
			else if(f instanceof BlackGenerationFeature){
				this.setICCWorkflow(false);
				blackGen = f;
			}
		}
		
		// Features are added in this fixed order, each with the same two leading steps; a slot
		// whose feature was absent or disabled stays null.
		this.addFeature(varDotSettings, selectMode, defineModeSettings);
		this.addFeature(inkRestrict, selectMode, defineModeSettings);
		this.addFeature(quadCorrection, selectMode, defineModeSettings);
		this.addFeature(visualCal, selectMode, defineModeSettings);
		this.addFeature(inkLimit, selectMode, defineModeSettings);
		this.addFeature(g7CalSwatch, selectMode, defineModeSettings);
		//Only add the G7 validation feature if the user has access to this feature 
		if(OnyxSecurityManager.getProvider().isProfilerFeatureSupported(ProfilerFeature.PROFILERFEATURE_VERIFYG7CURVE)){
			this.addFeature(g7Validation, selectMode, defineModeSettings);
		}
		
		// The ICC and grey-balance paths exclude each other. For example, with both an ICCFeature
		// and a BlackGenerationFeature enabled, the scan cleared the flag, so forwardICC is
		// skipped and only the grey-balance and black-generation slots are added.
		if(this.isICCWorkflow()){
			this.addFeature(forwardICC, selectMode, defineModeSettings);
			
			//Only add the revised ICC feature if the property is enabled and the user can use AccuBoost
			String propertyValue = OnyxApp.getProperty(ActiveObjectDelegateLoop.decodeText(""), ActiveObjectDelegateLoop.decodeText(""));
			// Boolean.parseBoolean gives true only for the text "true" in any letter case; a
			// missing property (null) gives false, which keeps the revised ICC feature out.
			boolean propertyEnabled = Boolean.parseBoolean(propertyValue);
			boolean accuBoostAccess = false; 
			// Both conditions must hold: AccuBoost is supported and more than zero days remain.
			// With 0 remaining days, accuBoostAccess stays false.
			if(OnyxSecurityManager.getProvider().isApplicationSupported(Application.APPLICATION_ACCUBOOST) &&
					OnyxSecurityManager.getProvider().getRemainingDaysForFeature(Application.APPLICATION_ACCUBOOST, true) > 0){
				accuBoostAccess = true;
			}
			if(propertyEnabled && accuBoostAccess){
				this.addFeature(revICC, selectMode, defineModeSettings);
			}
		}
		else{
			this.addFeature(greyBalanceProfile, selectMode, defineModeSettings);
			this.addFeature(greyBalanceTable, selectMode, defineModeSettings);
			this.addFeature(blackGen, selectMode, defineModeSettings);
		}
		
		// The success step is appended last, so it holds the final index that setupStep treats as
		// the end of the wizard.
		ModeEditedSuccessStep successStep = ModeEditedSuccessStep.getInstance(this);
		this.linkSteps(selectMode, successStep, true);
		steps.add(successStep);
		
		//Disable all of the CalibrationFeature recalibration steps
		Iterator<Feature> features = this.features.iterator();
		while(features.hasNext()){
			Feature f = features.next();
			// Recalibration is turned off on every CalibrationSwatchStep named by an enabled
			// CalibrationFeature, with each step name resolved through getStepFromName. A name
			// that resolves to null is only logged and skipped, and steps of other types are left
			// as they are.
			if(f.isEnabled() && f instanceof CalibrationFeature){
				CalibrationFeature cal = (CalibrationFeature) f;
				Iterator<StepInfo> stepInfos = cal.getSteps().iterator();
				while(stepInfos.hasNext()){
					StepInfo stepinfo = stepInfos.next();
					IStep next = CustomWorkflow.getStepFromName(stepinfo.getStepName(), this);
					if(next == null){
						//shouldn't happen but log it just in case
						ErrorLog.getInstance().logError(ActiveObjectDelegateLoop.decodeText("")+stepinfo.getStepName()+ActiveObjectDelegateLoop.decodeText(""));
					}
					else if(next instanceof CalibrationSwatchStep){
						CalibrationSwatchStep swatchStep = (CalibrationSwatchStep)next;
						swatchStep.setRecalibrationWorkflow(false);
					}
				}
			}
		}
		
		//Listen for a mode change
		ModeUpdateManager.addListener(this);
	}
	
	/** 
	 * {@inheritDoc}
	 */
	@Override
	protected void setupStep(IStep step){ 
		if(manager instanceof BasicWizardManager){
			BasicWizardManager wm = manager;
			wm.updateManagerUI();
			// The first step passes false as the first button argument, the last passes false as
			// the third, and middle steps pass true for both. With three steps, index 0 gives
			// (false, true, true, false), index 1 gives (true, true, true, false) and index 2
			// gives (true, true, false, true). A step missing from the list has index -1 and takes
			// the middle branch. All four buttons are then enabled whatever the position.
			int stepindex = steps.indexOf(step);
			boolean multipleSteps = steps.size() > 1;
			if(stepindex == 0){
				wm.setNavigationButtons(false, true, multipleSteps, !multipleSteps);
			}
			else if(stepindex == steps.size()-1){
				wm.setNavigationButtons(multipleSteps, true, false, true);
			}
			else{
				wm.setNavigationButtons(multipleSteps, true, multipleSteps, false);
			}
			boolean enabledNext = true;
			wm.enableNavigationButtons(true, true, enabledNext, enabledNext);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void finishClicked(){
		// This acts only while the success step is showing; from any other step the click does
		// nothing here. Action 0 sets homeStep and disposes. Action 1 returns to the first step,
		// mode selection, and keeps the listener registered. Any other value disposes without
		// setting homeStep.
		if(dlg.getCurrentStep() instanceof ModeEditedSuccessStep){
			ModeEditedSuccessStep successStep = (ModeEditedSuccessStep) dlg.getCurrentStep();
			int finishAction = successStep.getFinishAction();
			if(finishAction == 0){
				homeStep = true;
				this.dispose();
				//unregister this listener when we're done
				clearListener();
			}
			
			else if(finishAction == 1){
				dlg.setCurrentStep(steps.get(0));
				return;
			}
			else{
				this.dispose();
				clearListener();
			}
		}
	}
	
	/** 
	 * {@inheritDoc}
	 */
	public int stopClicked(){
		int stopStatus = 0;
		
		// When this property parses to true, the user chooses through StopSessionDialog; otherwise
		// the workflow saves and stops directly. Saving writes the workflow into the mode only
		// when the mode is a WorkflowMode. The working set and listener are cleared only if
		// super.stopClicked(true) returns non-zero. A selection other than SAVE or DISCARD leaves
		// the status at 0 with nothing saved or cleared.
		if (Boolean.parseBoolean(OnyxApp.getProperty(ActiveObjectDelegateLoop.decodeText(""), ActiveObjectDelegateLoop.decodeText("")))) {
			StopSessionDialog stopDialog = new StopSessionDialog(this.dlg.getDialog(), getString(ActiveObjectDelegateLoop.decodeText("")),
					getString(ActiveObjectDelegateLoop.decodeText("")), getString(ActiveObjectDelegateLoop.decodeText("")), getString(ActiveObjectDelegateLoop.decodeText("")),
					getString(ActiveObjectDelegateLoop.decodeText(""))); //$NON-NLS-1$
			stopDialog.setVisible(true);
			StopSessionDialog.Selection selection = stopDialog.getSelection();
			if (selection == StopSessionDialog.Selection.SAVE) {
				if(mode != null && mode instanceof WorkflowMode) {
					((WorkflowMode)mode).saveModeWorkflow(this);
				}
				
				stopStatus = super.stopClicked(true);
				if (stopStatus != 0) {
					clearWorkingSet();
					clearListener();
				}
			}
			else if (selection == StopSessionDialog.Selection.DISCARD) {
				// Discarding cancels, disposes and returns -1 without consulting
				// super.stopClicked, then clears the working set and listener.
				cancelClicked();
				this.dispose();
				stopStatus = -1;
				clearWorkingSet();
				clearListener();
			}
		} else {
			if(mode instanceof WorkflowMode) {
				((WorkflowMode)mode).saveModeWorkflow(this);
			}
			stopStatus = super.stopClicked(true);
			if (stopStatus != 0) {
				clearWorkingSet();
				clearListener();
			}
		}
		//ask the current step to clean itself up
		IStep currentStep = manager.getCurrentStep();
		if (currentStep != null) {
			currentStep.cleanup();
		}
		
		return stopStatus;
	}
	
	/**
	 * Set the mode to use for this workflow
	 */
	public void setMode(IMode mode) {
		// The mode field is not assigned here; it changes only through processModeChange, which
		// depends on the constructor's registration still being in place.
		ModeUpdateManager.setMode(this, mode);
	}
	
	/**
	 * helper method providing easy access to the locale
	 * @param key the key being searched for in the resource file
	 * @return the string associated with the given key
	 */
	public String getString(String key){
		return WorkflowUtils.getString(key);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void processModeChange(Object source, IMode mode) {
		// Keeps the latest mode so stopClicked can save the workflow into it.
		this.mode = mode;
	}
	
	private void clearListener() {
		// Undoes the constructor's addListener; it is called on each finish or stop path that ends
		// the workflow.
		ModeUpdateManager.removeListener(this);
	}
}
