/*
 * Exposes the revised ICC swatch step as an editor feature. The constructor repeats the same
 * two-part test the workflow definitions apply before creating this feature: an application
 * property must parse as true, and AccuBoost must be supported with remaining days above zero.
 * When both hold, one step is added, identified by the ICCRevisedSwatchStep instance for the
 * workflow; otherwise the feature has no steps.
 */
package onyx.mediamanager.editor.features;

import onyx.framework.security.Definitions;
import onyx.framework.security.OnyxSecurityManager;
import onyx.framework.ui.OnyxApp;
import onyx.framework.activeobject.ActiveObjectDelegateLoop;
import onyx.mediamanager.steps.ICCRevisedSwatchStep;
import onyx.mediamanager.workflow.CustomWorkflow;
import onyx.mediamanager.workflow.Feature;
import onyx.mediamanager.workflow.StepInfo;

public class ICCRevisedFeature extends Feature  {
	
	public ICCRevisedFeature(CustomWorkflow workflow) {
		super(workflow);
		
		String revisedMediaState = OnyxApp.getProperty(ActiveObjectDelegateLoop.decodeText(""), ActiveObjectDelegateLoop.decodeText(""));
		// Boolean.parseBoolean treats null or any text other than a case-insensitive "true" as
		// false, so a missing property keeps the step out.
		boolean revisedMediaStateFlag = Boolean.parseBoolean(revisedMediaState);
		
		// Short-circuit evaluation means remaining days are only queried for a supported
		// application. A value of 0 makes the flag false.
		boolean accuBoostDynamicFlag = OnyxSecurityManager.getProvider()
				.isApplicationSupported(Definitions.Application.APPLICATION_ACCUBOOST)
				&& OnyxSecurityManager.getProvider().getRemainingDaysForFeature(
						Definitions.Application.APPLICATION_ACCUBOOST, false) > 0 ? true : false;
		
		if (revisedMediaStateFlag && accuBoostDynamicFlag) {
			//  The step needs the property enabled and a supported, unexpired AccuBoost licence.
			this.steps.add(new StepInfo(ICCRevisedSwatchStep.getInstance(workflow).getID()));
		}
	}

	/**
	 * @return a localized description of this implementor.
	 */
	@Override
	public String getDescription() {
		// The localized description is looked up by key through the inherited getString.
		return getString(ActiveObjectDelegateLoop.decodeText(""));
	}

	/**
	 * @return the ID associated with this feature
	 */
	@Override
	public String getID() {
		// The ID is returned directly from decodeText, with no localization lookup.
		return ActiveObjectDelegateLoop.decodeText("");
	}

}
