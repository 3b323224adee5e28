/*
 * Grey balance profile feature with no steps of its own; its description and ID come from
 * PlainFeature.
 */
package onyx.mediamanager.editor.features;

import onyx.mediamanager.workflow.CustomWorkflow;

/**
 * The grey balance profile feature of a workflow, which the non-ICC workflows use
 */
public class GreyBalanceProfileFeature extends PlainFeature
{
	public GreyBalanceProfileFeature(CustomWorkflow workflow)
	{
		super(workflow);
	}
}
