/*
 * Exposes G7 validation as an editor feature. Its single step is added only when the security
 * provider reports the G7-curve verification profiler feature as supported. Otherwise the feature
 * has no steps, even though the workflow definitions always add it.
 */
package onyx.mediamanager.editor.features;

import onyx.framework.security.Definitions;
import onyx.framework.security.OnyxSecurityManager;
import onyx.framework.activeobject.ActiveObjectDelegateLoop;
import onyx.mediamanager.steps.G7ValidationStep;
import onyx.mediamanager.workflow.CustomWorkflow;
import onyx.mediamanager.workflow.Feature;
import onyx.mediamanager.workflow.StepInfo;

public class G7ValidationFeature extends Feature
{
	public G7ValidationFeature(CustomWorkflow workflow)
	{
		super(workflow);
		
		// The licence check happens once, at construction, so the step list reflects support at
		// the moment the feature was created.
		if(OnyxSecurityManager.getProvider().isProfilerFeatureSupported(Definitions.ProfilerFeature.PROFILERFEATURE_VERIFYG7CURVE))
		{
			StepInfo stepInfo = new StepInfo(G7ValidationStep.getInstance(workflow).getID());	
			this.steps.add(stepInfo);
		}
		
	}

	@Override
	public String getDescription()
	{
		// The localized description comes from the inherited getString.
		return getString(ActiveObjectDelegateLoop.decodeText(""));
	}

	@Override
	public String getID()
	{
		return ActiveObjectDelegateLoop.decodeText("");
	}
}
