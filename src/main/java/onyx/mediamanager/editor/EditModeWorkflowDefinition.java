/*
 * Assembles the ordered feature list for the edit-mode workflow, and reports its localized name
 * and its EDIT_MODE type. The feature set is the same as the media-edit definition's: six common
 * features, then ICC features or black-generation and grey-balance features depending on the
 * workflow. The revised ICC feature is appended only when an application property parses as true
 * and the AccuBoost licence is supported with days remaining. The constructor appends to the
 * inherited features collection after super(workflow) has run.
 */
package onyx.mediamanager.editor;

import onyx.framework.localization.LanguageResourceKey;
import onyx.framework.localization.ResourceProvider;
import onyx.framework.security.Definitions;
import onyx.framework.security.OnyxSecurityManager;
import onyx.framework.ui.OnyxApp;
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
import onyx.mediamanager.workflow.CustomWorkflow;

@LanguageResourceKey("mediamanager/editor")
public class EditModeWorkflowDefinition extends WorkflowDefinition
{
	public EditModeWorkflowDefinition(CustomWorkflow workflow)
	{
		super(workflow);
		
		// Added for every workflow, before the branch on the ICC flag.
		features.add(new VarDotTransitionsFeature(workflow));
		features.add(new InkRestrictionsFeature(workflow));
		features.add(new CalibrationFeature(workflow));
		features.add(new InkLimitsFeature(workflow));
		features.add(new G7CalibrationSwatchFeature(workflow));
		features.add(new G7ValidationFeature(workflow));
		
		if(workflow.isICCWorkflow())
		{
			features.add(new ICCFeature(workflow));
			
			String revisedMediaState = OnyxApp.getProperty(ActiveObjectDelegateLoop.decodeText(""), ActiveObjectDelegateLoop.decodeText(""));
			// Only a case-insensitive "true" enables the flag. A null or absent property parses to
			// false.
			boolean revisedMediaStateFlag = Boolean.parseBoolean(revisedMediaState);
			
			// If AccuBoost is unsupported, short-circuiting skips the remaining-days query. With 0
			// days left, the comparison fails and the flag is false.
			boolean accuBoostDynamicFlag = OnyxSecurityManager.getProvider()
					.isApplicationSupported(Definitions.Application.APPLICATION_ACCUBOOST)
					&& OnyxSecurityManager.getProvider().getRemainingDaysForFeature(
							Definitions.Application.APPLICATION_ACCUBOOST, false) > 0 ? true : false;
			
			if (revisedMediaStateFlag && accuBoostDynamicFlag) {
				//  Revised ICC steps need the property enabled and a supported, unexpired AccuBoost licence.
				features.add(new ICCRevisedFeature(workflow));
			}			
		}
		else
		{
			// Non-ICC branch: black generation plus the grey-balance profile and table features.
			features.add(new BlackGenerationFeature(workflow));
			features.add(new GreyBalanceProfileFeature(workflow));
			features.add(new GreyBalanceTableFeature(workflow));
		}
	}

	/**
	 * @return a localized name of this implementor.
	 */
	@Override
	public String getName()
	{
		// Resolved through getString against this class's localized resources.
		return getString(ActiveObjectDelegateLoop.decodeText(""));
	}

	/**
	 * @return the type of workflow that this class represents.
	 */
	@Override
	public CustomWorkflow.WorkflowType getType()
	{
		return CustomWorkflow.WorkflowType.EDIT_MODE;
	}

	/**
	 * Retrieves a localized string from resources.
	 * @param key	unique key identifying this string
	 * @return the requested text.
	 */
	private String getString(String key)
	{
		// Uses the runtime class as the resource scope for the key.
		return ResourceProvider.Factory.getInstance().getString(getClass(), key);
	}
}
