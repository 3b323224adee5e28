/*
 * Abstract base for a workflow type. Subclasses give its localized name and its workflow type, and
 * fill the protected feature list. getFeatures hands out that same list rather than a copy, so a
 * caller's changes show in the definition.
 */
package onyx.mediamanager.editor;

import java.util.ArrayList;
import java.util.List;

import onyx.mediamanager.workflow.CustomWorkflow;
import onyx.mediamanager.workflow.Feature;

/**
 * Defines the features that a type of workflow offers
 */
public abstract class WorkflowDefinition
{
	/** The features of the workflow, in order */
	protected List<Feature> features = new ArrayList<Feature>();

	/**
	 * @param workflow the workflow whose features are defined
	 */
	protected WorkflowDefinition(CustomWorkflow workflow)
	{
	}

	/**
	 * @return a localized name of this implementor.
	 */
	public abstract String getName();

	/**
	 * @return the type of workflow that this class represents.
	 */
	public abstract CustomWorkflow.WorkflowType getType();

	/**
	 * @return the features of the workflow, in order
	 */
	public List<Feature> getFeatures()
	{
		return features;
	}
}
