/*
 * Runs the wizard workflow for editing an existing custom media. The constructor puts the steps
 * into the list in a fixed order: media selection, basic settings, add/edit mode and basic mode
 * settings. It then adds the enabled features, choosing between an ICC branch and a grey-balance
 * branch, appends the edit-mode success step and registers the workflow as a mode-update listener.
 * At run time setStepState and setupStep drive the navigation buttons from each step's position
 * and state. finishClicked and stopClicked either jump back to an earlier step or end the
 * workflow, and the end paths unregister the listener. The mode field is shared state:
 * processModeChange writes it and stopClicked reads it to save the mode's workflow.
 */
package onyx.mediamanager.workflow;

import java.util.Iterator;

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
import onyx.mediamanager.steps.AddEditModeStep;
import onyx.mediamanager.steps.BasicSettingsStep;
import onyx.mediamanager.steps.CalibrationSwatchStep;
import onyx.mediamanager.steps.DefineBasicModeSettingsStep;
import onyx.mediamanager.steps.EditExistingMediaStep;
import onyx.mediamanager.steps.EditMediaAddModeSuccessStep;
import onyx.mediamanager.steps.EditMediaEditModeSuccessStep;
import onyx.mediamanager.steps.ModeCreationSuccessStep;
import onyx.mediamanager.steps.NewMediaStep;
import onyx.mediamanager.updates.IModeUpdateListener;
import onyx.mediamanager.updates.ModeUpdateManager;
import onyx.mediamanager.wizard.BasicWizardManager;
import onyx.mediamanager.wizard.IStep;
import onyx.mediamanager.wizard.StepState;
import onyx.printer.IMedia;
import onyx.printer.IMode;

import org.w3c.dom.NodeList;

/**
 * Workflow for Edit Custom Media.
 */
public class CustomEditMediaWorkflow
    extends CustomWorkflow
    implements IModeUpdateListener
{

/**
 * Custom workflow constructor.
 * 
 * @param name The workflow name.
 * @param features The list of features to add to this workflow.
 */
public CustomEditMediaWorkflow(String name, NodeList features)
{
    // The feature loops below read this.features, which this constructor never fills itself, so
    // the superclass call must set it up from the NodeList.
    super(name, WorkflowType.EDIT_MEDIA, features);

    // ****************************************************************************************************
    // Media Select Step ...
    // ****************************************************************************************************
    EditExistingMediaStep selectMedia =
        EditExistingMediaStep.getInstance(this);
    // This step goes in first, so setupStep finds it at index 0 and treats it as the first step.
    this.steps.add(selectMedia);

    // ****************************************************************************************************
    // Basic Settings Step
    // ****************************************************************************************************
    BasicSettingsStep basicSettings = BasicSettingsStep.getInstance(this);
    // Every link in this constructor runs from an earlier step to the step being created, and each
    // passes true as the third argument.
    linkSteps(selectMedia, basicSettings, true);
    this.steps.add(basicSettings);

    // ****************************************************************************************************
    // Add/Edit Mode Step
    // ****************************************************************************************************
    AddEditModeStep addEditMode = AddEditModeStep.getInstance(this);
    // Add/edit mode is linked from both media selection and basic settings, so either of them can
    // lead to it.
    linkSteps(selectMedia, addEditMode, true);
    linkSteps(basicSettings, addEditMode, true);
    this.steps.add(addEditMode);

    // ****************************************************************************************************
    // Basic Mode Settings Step
    // ****************************************************************************************************
    DefineBasicModeSettingsStep basicModeSettings =
        DefineBasicModeSettingsStep.getInstance(this);
    linkSteps(selectMedia, basicModeSettings, true);
    linkSteps(basicSettings, basicModeSettings, true);
    this.steps.add(basicModeSettings);

    // Get instances of all the features
    Feature varDotTransitions = null;
    Feature inkRestrictions = null;
    Feature placeHolder = null;
    Feature calibration = null;
    Feature g7CalibrationSwatch = null;
    Feature g7Validation = null;
    Feature inkLimits = null;
    Feature icc = null;
    Feature iccRevised = null;
    Feature greyBalanceProfileFeature = null;
    Feature greyBalanceTableFeature = null;
    Feature blackGenerationFeature = null;

    boolean proceed = true;
    // Only enabled features are captured, one variable per type. If two enabled features have the
    // same type, the later one wins. Because the checks are an else-if chain, a feature matching
    // more than one type goes to the first branch that matches.
    for (Feature feature : this.features)
    {
        proceed = feature.isEnabled();
        if (proceed)
        {
            if (feature instanceof VarDotTransitionsFeature)
            {
                varDotTransitions = feature;
            }
            else if (feature instanceof InkRestrictionsFeature)
            {
                inkRestrictions = feature;
            }
            else if (feature instanceof CalibrationFeature)
            {
                calibration = feature;
            }
            else if (feature instanceof InkLimitsFeature)
            {
                inkLimits = feature;
            }
            else if (feature instanceof G7CalibrationSwatchFeature)
            {
                g7CalibrationSwatch = feature;
            }
            else if (feature instanceof G7ValidationFeature)
            {
                g7Validation = feature;
            }
            else if (feature instanceof ICCFeature)
            {
                icc = feature;
            }
            else if (feature instanceof ICCRevisedFeature)
            {
                iccRevised = feature;
            }
            else if (feature instanceof GreyBalanceProfileFeature)
            {
                // Any enabled grey-balance profile, grey-balance table or black-generation feature
                // turns the ICC workflow off, and that choice decides which branch runs after the
                // common features.
                setICCWorkflow(false);
                greyBalanceProfileFeature = feature;
            }
            else if (feature instanceof GreyBalanceTableFeature)
            {
                setICCWorkflow(false);
                greyBalanceTableFeature = feature;
            }
            else if (feature instanceof BlackGenerationFeature)
            {
                setICCWorkflow(false);
                blackGenerationFeature = feature;
            }

        }
    }

    // ****************************************************************************************************
    // Add Features
    // ****************************************************************************************************
    this.addFeature(varDotTransitions, selectMedia, basicSettings,
        basicModeSettings);
    // These calls add the common features in a fixed order. A variable is still null here when no
    // enabled feature of its type was found.
    this.addFeature(inkRestrictions, selectMedia, basicSettings,
        basicModeSettings);
    this.addFeature(placeHolder, selectMedia, basicSettings, basicModeSettings);
    this.addFeature(calibration, selectMedia, basicSettings, basicModeSettings);
    this.addFeature(inkLimits, selectMedia, basicSettings, basicModeSettings);
    this.addFeature(g7CalibrationSwatch, selectMedia, basicSettings,
        basicModeSettings);
    // G7 validation is added only when the security provider supports the verify-G7-curve profiler
    // feature, even if the feature itself is enabled.
    if (OnyxSecurityManager.getProvider().isProfilerFeatureSupported(
        Definitions.ProfilerFeature.PROFILERFEATURE_VERIFYG7CURVE))
    {
        this.addFeature(g7Validation, selectMedia, basicSettings,
            basicModeSettings);
    }

    // ****************************************************************************************************
    // The following features are added after the above features
    // ****************************************************************************************************
    if (isICCWorkflow())
    {
        // In the ICC branch the ICC feature is always added, and the revised ICC feature is added
        // only when the two checks below both pass.
        this
            .addFeature(icc, selectMedia, basicSettings, basicModeSettings);

        // Boolean.parseBoolean gives false for a missing property or any text other than "true"
        // (in any case), so the revised feature stays off unless the property is set.
        boolean propertyFlag =
            Boolean.parseBoolean(OnyxApp.getProperty(
                ActiveObjectDelegateLoop.decodeText(""), ActiveObjectDelegateLoop
                    .decodeText("")));
        // Because && short-circuits, the remaining days are asked for only when the AccuBoost
        // application is supported. A count of 0 or less counts as disabled.
        boolean isAccuBoostAppEnabled =
            OnyxSecurityManager.getProvider()
                .isApplicationSupported(Definitions.Application.APPLICATION_ACCUBOOST)
                && OnyxSecurityManager.getProvider()
                    .getRemainingDaysForFeature(
                        Definitions.Application.APPLICATION_ACCUBOOST, true) > 0
                ? true
                : false;
        if (propertyFlag && isAccuBoostAppEnabled)
        {
            this.addFeature(iccRevised, selectMedia,
                basicSettings, basicModeSettings);
        }
    }
    else
    {
        // In the grey-balance branch all three grey-balance and black-generation variables are
        // passed on, whichever of them turned the ICC workflow off.
        this.addFeature(greyBalanceProfileFeature, selectMedia,
            basicSettings, basicModeSettings);
        this.addFeature(greyBalanceTableFeature, selectMedia,
            basicSettings, basicModeSettings);
        this.addFeature(blackGenerationFeature, selectMedia,
            basicSettings, basicModeSettings);
    }

    // ****************************************************************************************************
    // Edit Mode Success Step
    // ****************************************************************************************************
    EditMediaEditModeSuccessStep editModeSuccess =
        EditMediaEditModeSuccessStep.getInstance(this);
    // The success step is linked from media selection and basic settings, and it is appended after
    // every feature in this constructor.
    linkSteps(selectMedia, editModeSuccess, true);
    linkSteps(basicSettings, editModeSuccess, true);
    this.steps.add(editModeSuccess);

    // ****************************************************************************************************
    // Inform the calibration feature steps that this is not a recalibration workflow
    // ****************************************************************************************************
    for (Feature feature : this.features)
    {
        // This second pass runs only after all features have been added. That order matters
        // because each calibration step is found by name through getStepFromName.
        proceed = feature.isEnabled();
        if (proceed)
        {
            if (feature instanceof CalibrationFeature)
            {
                Iterator iterator = feature.getSteps().iterator();
                while (iterator.hasNext())
                {
                    StepInfo stepInfo = (StepInfo)iterator.next();
                    IStep step = getStepFromName(stepInfo.getStepName(), this);
                    if (step == null)
                    {
                        // A step name that resolves to no step is logged and skipped, so one bad
                        // name does not stop the other steps from being updated.
                        ErrorLog.getInstance().logError(
                            ActiveObjectDelegateLoop.decodeText(
                                "") + stepInfo.getStepName() +
                                ActiveObjectDelegateLoop.decodeText(""));
                        continue;
                    }

                    // Only calibration swatch steps are marked; other steps in a calibration
                    // feature are left as they are.
                    if (step instanceof CalibrationSwatchStep)
                    {
                        ((CalibrationSwatchStep)step)
                            .setRecalibrationWorkflow(false);
                    }
                }
            }
        }
    }

    // ****************************************************************************************************
    // Workflow is listener on the ModeUpdateManager.
    // ****************************************************************************************************
    ModeUpdateManager.addListener(this);
}

/** The selected mode. */
private IMode mode = null;

/**
 * Sets the state of the Step.
 * 
 * @param step The IStep instance to set the state on.
 * @param state The new state of this step.
 */
public void setStepState(IStep step, StepState state)
{
    // Only the media selection step changes button enabling here. The third flag follows whether
    // the state is COMPLETED, and the other three are fixed.
    if (step instanceof EditExistingMediaStep && this.manager != null &&
        this.manager instanceof BasicWizardManager)
    {
        BasicWizardManager mgr = this.manager;
        mgr
            .enableNavigationButtons(
                false,
                true,
                state == StepState.COMPLETED,
                false);
    }

    // The manager UI is refreshed after every state change, not only for the media selection step.
    if (this.manager != null)
    {
        this.manager.updateManagerUI();
    }
}

/**
 * Called when the active step is changed. Performs the common operations for
 * all steps.
 * 
 * @param step The step to setup.
 */
protected void setupStep(IStep step)
{
    // An instanceof check is false for null, so with no manager, or a manager of another kind,
    // this method does nothing.
    if (this.manager instanceof BasicWizardManager)
    {
        BasicWizardManager mgr = this.manager;

        // Update the manager UI
        mgr.updateManagerUI();

        // Process refresh for add or edit
        if (step instanceof AddEditModeStep)
        {
            // Add and edit both reset the step and then jump to basic mode settings. Add also sets
            // a null mode through ModeUpdateManager first, so that the new mode starts empty.
            boolean add = ((AddEditModeStep)step).addClicked();
            boolean edit = ((AddEditModeStep)step).editClicked();
            if (add || edit)
            {
                ((AddEditModeStep)step).reset();

                // reset current mode IF add mode is selected
                if (add)
                {
                    // Transfer mode change back to source
                    ModeUpdateManager.setMode(this, null);
                }

                // The workflow is updated before the jump, and the jump goes to the first
                // DefineBasicModeSettingsStep in the list. If the list holds none, the current
                // step stays as it is.
                mgr.updateWorkflow();

                // Flow to basic mode only process
                Iterator iterator = this.steps.iterator();
                while (iterator.hasNext())
                {
                    IStep targetStep = (IStep)iterator.next();
                    if (targetStep instanceof DefineBasicModeSettingsStep)
                    {
                        this.dlg.setCurrentStep(targetStep, true);
                        break;
                    }
                }
            }
            else
            {
                // With neither button clicked, the workflow is still updated but the current step
                // does not change.
                mgr.updateWorkflow();
            }
        }

        // Button layout follows the step's position in the list. For example, with one step
        // showNext is false and lastIndex is 0, so index 0 gives setNavigationButtons(false, true,
        // false, true). A step missing from the list has index -1 and falls into the intermediate
        // branch.
        boolean enableNext = true;
        boolean showNext = true;

        // Initial setup for the buttons
        int curIndex = this.steps.indexOf(step);
        int lastIndex = this.steps.size() - 1;

        // Check to see the number of steps currently
        showNext = this.steps.size() > 1;

        // Update view
        if (curIndex == 0)
        {
            // First Step
            mgr.setNavigationButtons(false, enableNext, showNext, !showNext);
        }
        else if (curIndex == lastIndex)
        {
            // Last Step
            mgr.setNavigationButtons(showNext, enableNext, false, true);
        }
        else
        {
            // Intermediate Step
            mgr.setNavigationButtons(showNext, enableNext, showNext, false);
        }

        // All four buttons are then enabled, whatever the earlier enabling calls had set.
        mgr.enableNavigationButtons(true, true, true, true);
    }
}

/**
 * Finish button clicked ...
 */
public void finishClicked()
{
    // Each success step type reports a finish action. Action 0 marks homeStep and ends the
    // workflow, and any value with no branch of its own ends it without homeStep. The other
    // actions move to another step and leave the workflow running.
    if (this.dlg.getCurrentStep() instanceof ModeCreationSuccessStep)
    {
        int option =
            ((ModeCreationSuccessStep)this.dlg.getCurrentStep())
                .getFinishAction();
        // Ending the workflow disposes it and then removes the mode listener, so no further mode
        // changes reach a disposed workflow.
        if (option == 0)
        {
            // Stop the activated workflow
            this.homeStep = true;
            dispose();
            clearListener();
        }
        else if (option == 2)
        {
            // Flow to new media select only
            Iterator iterator = this.steps.iterator();
            while (iterator.hasNext())
            {
                IStep step = (IStep)iterator.next();
                if (step instanceof NewMediaStep)
                {
                    this.dlg.setCurrentStep(step);
                    break;
                }
            }
        }
        else if (option == 1)
        {
            // Flow to wizard edit mode only process
            Iterator iterator = this.steps.iterator();
            while (iterator.hasNext())
            {
                IStep step = (IStep)iterator.next();
                if (step instanceof DefineBasicModeSettingsStep)
                {
                    this.dlg.setCurrentStep(step);
                    break;
                }
            }
        }
        else
        {
            // Stop the activated workflow
            dispose();
            clearListener();
        }
    }
    else if (this.dlg.getCurrentStep() instanceof EditMediaAddModeSuccessStep)
    {
        int option =
            ((EditMediaAddModeSuccessStep)this.dlg.getCurrentStep())
                .getFinishAction();
        if (option == 0)
        {
            // Stop the activated workflow
            this.homeStep = true;
            dispose();
            clearListener();
        }
        else if (option == 1)
        {
            // Flow to add/edit AND basic mode settings
            Iterator iterator = this.steps.iterator();
            while (iterator.hasNext())
            {
                IStep step = (IStep)iterator.next();
                // The first match in list order wins, and the constructor adds the AddEditModeStep
                // before the DefineBasicModeSettingsStep.
                if (step instanceof AddEditModeStep ||
                    step instanceof DefineBasicModeSettingsStep)
                {
                    this.dlg.setCurrentStep(step);
                    break;
                }
            }
        }
        else
        {
            // Stop the activated workflow
            dispose();
            clearListener();
        }
    }
    else if (this.dlg.getCurrentStep() instanceof EditMediaEditModeSuccessStep)
    {
        int option =
            ((EditMediaEditModeSuccessStep)this.dlg.getCurrentStep())
                .getFinishAction();
        if (option == 0)
        {
            // Stop the activated workflow
            this.homeStep = true;
            dispose();
            clearListener();
        }
        else if (option == 1)
        {
            // Flow to add/edit AND basic mode settings
            Iterator iterator = this.steps.iterator();
            while (iterator.hasNext())
            {
                IStep step = (IStep)iterator.next();
                if (step instanceof AddEditModeStep ||
                    step instanceof DefineBasicModeSettingsStep)
                {
                    this.dlg.setCurrentStep(step);
                    break;
                }
            }
        }
        else
        {
            // Stop the activated workflow
            dispose();
            clearListener();
        }
    }
}

/**
 * Set media to the workflow steps. For show details purpose.
 * 
 * @param media The media whose details are to be shown.
 */
public void setMedia(IMedia media)
{
    // Only the first media selection step in the list gets the media. Other step types are never
    // told about it.
    Iterator iterator = this.steps.iterator();
    while (iterator.hasNext())
    {
        IStep step = (IStep)iterator.next();
        if (step instanceof EditExistingMediaStep)
        {
            ((EditExistingMediaStep)step).setMedia(media);
            break;
        }
    }
}

/**
 * Handles the stop click, optionally asking whether to save or discard the
 * session, and cleans up the current step.
 * 
 * @return the result code of the stop operation.
 */
public int stopClicked()
{
    int retVal = 0;
    // A boolean property decides whether the user is asked to save or discard. When it is missing
    // or not "true", the no-dialog path below runs, which always tries to save.
    boolean showStopDialog =
        Boolean.parseBoolean(OnyxApp.getProperty(ActiveObjectDelegateLoop
            .decodeText(""), ActiveObjectDelegateLoop.decodeText("")));
    if (showStopDialog == true)
    {
        StopSessionDialog stopSessionDlg =
            new StopSessionDialog(this.dlg.getDialog(),
                getString(ActiveObjectDelegateLoop.decodeText("")),
                getString(ActiveObjectDelegateLoop.decodeText("")),
                getString(ActiveObjectDelegateLoop.decodeText("")),
                getString(ActiveObjectDelegateLoop.decodeText(
                    "")),
                getString(ActiveObjectDelegateLoop.decodeText(
                    "")));
        stopSessionDlg.setVisible(true);

        StopSessionDialog.Selection selectedOption =
            stopSessionDlg.getSelection();
        // On save, the workflow is stored only when the current mode is a WorkflowMode. A zero
        // result from the superclass stop keeps the working set and the listener, and any other
        // result clears both.
        if (selectedOption == StopSessionDialog.Selection.SAVE)
        {
            if (mode != null && mode instanceof WorkflowMode)
            {
                // Store workflow ...
                ((WorkflowMode)mode).saveModeWorkflow(this);
            }

            retVal = super.stopClicked(true);
            if (retVal == 0)
            {
                // do nothing
            }
            else
            {
                clearWorkingSet();
                clearListener();
            }
        }
        else if (selectedOption == StopSessionDialog.Selection.DISCARD)
        {
            super.cancelClicked();
            dispose();
            retVal = -1;
            clearWorkingSet();
            clearListener();
        }
    }
    else
    {
        // Stop clicked on Custom Media workflow
        if (mode instanceof WorkflowMode)
        {
            // Store workflow ...
            ((WorkflowMode)mode).saveModeWorkflow(this);
        }

        // Apart from skipping the dialog, this is the same as the save path: a non-zero result
        // clears the working set and the listener.
        retVal = super.stopClicked(true);
        if (retVal != 0)
        {
            clearWorkingSet();
            clearListener();
        }
    }

    // Call cleanup on the current step in the dialog
    IStep currentStep = this.manager.getCurrentStep();
    // Cleanup of the manager's current step runs on every path, including after a discard has
    // disposed the workflow.
    if (currentStep != null)
    {
        currentStep.cleanup();
    }

    // Return the result code to the caller
    return retVal;
}

/**
 * Get the localized string.
 * 
 * @param id The language key identifier.
 */
public String getString(String id)
{

    // Localized text comes from WorkflowUtils. stopClicked uses it for the dialog's texts.
    return WorkflowUtils.getString(id);
}

/**
 * Called when the mode is changed to notify the listeners.
 * 
 * @param source The source of the mode change.
 * @param mode The new mode setting.
 */
public void processModeChange(Object source, IMode mode)
{
    // The mode is only stored here; stopClicked reads it when deciding whether the mode's workflow
    // can be saved.
    this.mode = mode;
}

/**
 * Removes the workflow as listeners on the mode change update manager.
 */
private void clearListener()
{
    // This undoes the registration made at the end of the constructor. It is called from every
    // finish and stop path that ends the workflow.
    ModeUpdateManager.removeListener(this);
}

}
