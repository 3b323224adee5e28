/*
 * Ink limits feature with no steps of its own, built on PlainFeature.
 */
package onyx.mediamanager.editor.features;

import onyx.mediamanager.workflow.CustomWorkflow;

/**
 * The ink limits feature of a workflow
 */
public class InkLimitsFeature extends PlainFeature
{
	public InkLimitsFeature(CustomWorkflow workflow)
	{
		super(workflow);
	}
}
