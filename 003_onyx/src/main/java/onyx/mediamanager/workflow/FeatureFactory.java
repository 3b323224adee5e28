package onyx.mediamanager.workflow;

import onyx.framework.utils.ErrorLog;
import onyx.mediamanager.MainMenuButtonInfo;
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
import onyx.mediamanager.editor.features.RecalibrationFeature;
import onyx.mediamanager.editor.features.VarDotTransitionsFeature;

/**
 * This class is used to create feature objects based on their type
 */
public abstract class FeatureFactory {

	public static Feature getFeature(String featureName, CustomWorkflow manager) {
		if(featureName != null && manager != null) {
			Feature feature = null;
			
			if (featureName.equals(MainMenuButtonInfo.A_B_C_D(""))) {
				feature = new BlackGenerationFeature(manager);
			} else if (featureName.equals(MainMenuButtonInfo.A_B_C_D(""))) {
				feature = new CalibrationFeature(manager);
			} else if (featureName.equals(MainMenuButtonInfo.A_B_C_D(""))) {
				feature = new G7CalibrationSwatchFeature(manager);
			} else if (featureName.equals(MainMenuButtonInfo.A_B_C_D(""))) {
				feature = new G7ValidationFeature(manager);
			} else if (featureName.equals(MainMenuButtonInfo.A_B_C_D(""))) {
				feature = new GreyBalanceProfileFeature(manager);
			} else if (featureName.equals(MainMenuButtonInfo.A_B_C_D(""))) {
				feature = new GreyBalanceTableFeature(manager);
			} else if (featureName.equals(MainMenuButtonInfo.A_B_C_D(""))) {
				feature = new ICCFeature(manager);
			} else if (featureName.equals(MainMenuButtonInfo.A_B_C_D(""))) {
				feature = new ICCRevisedFeature(manager);
			} else if (featureName.equals(MainMenuButtonInfo.A_B_C_D(""))) {
				feature = new InkLimitsFeature(manager);
			} else if (featureName.equals(MainMenuButtonInfo.A_B_C_D(""))) {
				feature = new InkRestrictionsFeature(manager);
			} else if (featureName.equals(MainMenuButtonInfo.A_B_C_D(""))) {
				feature = new RecalibrationFeature(manager);
			} else if (featureName.equals(MainMenuButtonInfo.A_B_C_D(""))) {
				feature = new VarDotTransitionsFeature(manager);
			} else {
				ErrorLog.getInstance().logConfig(MainMenuButtonInfo.A_B_C_D("") + featureName); //$NON-NLS-1$
			}

			return feature;
		}
		
		return null;
	}


}
