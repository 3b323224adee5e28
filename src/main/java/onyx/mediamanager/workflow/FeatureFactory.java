/*
 * Turns a feature name into a new feature object bound to the given workflow, through a single
 * static method. The class is abstract and holds no state, so callers use only that method.
 */
package onyx.mediamanager.workflow;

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
import onyx.mediamanager.editor.features.RecalibrationFeature;
import onyx.mediamanager.editor.features.VarDotTransitionsFeature;

/**
 * This class is used to create feature objects based on their type
 */
public abstract class FeatureFactory {

	/**
	 * Returns a fresh feature on each call, so two calls with the same name give separate objects
	 * sharing the same workflow.
	 */
	public static Feature getFeature(String featureName, CustomWorkflow manager) {
		// A null name or null workflow skips the lookup and returns null rather than throwing.
		if(featureName != null && manager != null) {
			Feature feature = null;
			
			// Names are compared in this order with case-sensitive equals, and the first match
			// decides the feature type.
			if (featureName.equals(ActiveObjectDelegateLoop.decodeText(""))) {
				feature = new BlackGenerationFeature(manager);
			} else if (featureName.equals(ActiveObjectDelegateLoop.decodeText(""))) {
				feature = new CalibrationFeature(manager);
			} else if (featureName.equals(ActiveObjectDelegateLoop.decodeText(""))) {
				feature = new G7CalibrationSwatchFeature(manager);
			} else if (featureName.equals(ActiveObjectDelegateLoop.decodeText(""))) {
				feature = new G7ValidationFeature(manager);
			} else if (featureName.equals(ActiveObjectDelegateLoop.decodeText(""))) {
				feature = new GreyBalanceProfileFeature(manager);
			} else if (featureName.equals(ActiveObjectDelegateLoop.decodeText(""))) {
				feature = new GreyBalanceTableFeature(manager);
			} else if (featureName.equals(ActiveObjectDelegateLoop.decodeText(""))) {
				feature = new ICCFeature(manager);
			} else if (featureName.equals(ActiveObjectDelegateLoop.decodeText(""))) {
				feature = new ICCRevisedFeature(manager);
			} else if (featureName.equals(ActiveObjectDelegateLoop.decodeText(""))) {
				feature = new InkLimitsFeature(manager);
			} else if (featureName.equals(ActiveObjectDelegateLoop.decodeText(""))) {
				feature = new InkRestrictionsFeature(manager);
			} else if (featureName.equals(ActiveObjectDelegateLoop.decodeText(""))) {
				feature = new RecalibrationFeature(manager);
			} else if (featureName.equals(ActiveObjectDelegateLoop.decodeText(""))) {
				feature = new VarDotTransitionsFeature(manager);
			} else {
				// An unknown name is only logged at config level, and the method still returns
				// null, so callers must handle a null feature.
				ErrorLog.getInstance().logConfig(ActiveObjectDelegateLoop.decodeText("") + featureName); //$NON-NLS-1$
			}

			return feature;
		}
		
		return null;
	}


}
