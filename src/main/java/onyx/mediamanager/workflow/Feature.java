/*
 * Base for workflow features: a subclass fills steps with StepInfo IDs, and
 * CustomWorkflow.addFeature resolves and adds them in list order. getSteps hands out the list
 * itself, so a change to it shows in every later addFeature call.
 */
package onyx.mediamanager.workflow;

import java.util.ArrayList;
import java.util.List;

import onyx.framework.localization.ResourceProvider;

/**
 * A feature of a workflow: it stands for the steps that it adds to the workflow, listed by their IDs
 */
public abstract class Feature
{
	/** The steps this feature adds */
	protected List<StepInfo> steps = new ArrayList<StepInfo>();

	/**
	 * @param workflow the workflow this feature belongs to, whose steps it creates
	 */
	protected Feature(CustomWorkflow workflow)
	{
	}

	/**
	 * @return a localized description of this feature
	 */
	public abstract String getDescription();

	/**
	 * @return the ID of this feature, the name FeatureFactory knows it by
	 */
	public abstract String getID();

	/**
	 * @return true: a feature that a workflow was given is enabled in it
	 */
	public boolean isEnabled()
	{
		return true;
	}

	/**
	 * @return the steps this feature adds, in order
	 */
	public List<StepInfo> getSteps()
	{
		return steps;
	}

	/**
	 * Retrieves a localized string from resources.
	 * @param key	unique key identifying this string
	 * @return the requested text.
	 */
	protected String getString(String key)
	{
		// The lookup uses the concrete subclass, so each feature reads strings under its own
		// class.
		return ResourceProvider.Factory.getInstance().getString(getClass(), key);
	}
}
