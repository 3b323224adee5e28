/*
 * Ink restrictions feature with no steps of its own, built on PlainFeature.
 */
package onyx.mediamanager.editor.features;

import onyx.mediamanager.workflow.CustomWorkflow;

/**
 * The ink restrictions feature of a workflow
 */
public class InkRestrictionsFeature extends PlainFeature
{
	public InkRestrictionsFeature(CustomWorkflow workflow)
	{
		super(workflow);
	}
}
