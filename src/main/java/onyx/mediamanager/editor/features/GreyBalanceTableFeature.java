/*
 * Grey balance table feature with no steps of its own; its description and ID come from
 * PlainFeature.
 */
package onyx.mediamanager.editor.features;

import onyx.mediamanager.workflow.CustomWorkflow;

/**
 * The grey balance table feature of a workflow, which the non-ICC workflows use
 */
public class GreyBalanceTableFeature extends PlainFeature
{
	public GreyBalanceTableFeature(CustomWorkflow workflow)
	{
		super(workflow);
	}
}
