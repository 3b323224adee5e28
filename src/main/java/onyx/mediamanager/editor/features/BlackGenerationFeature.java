/*
 * Black generation feature that adds no steps of its own and takes its description and ID from
 * PlainFeature.
 */
package onyx.mediamanager.editor.features;

import onyx.mediamanager.workflow.CustomWorkflow;

/**
 * The black generation feature of a workflow: black generation masks, which the non-ICC workflows use
 */
public class BlackGenerationFeature extends PlainFeature
{
	public BlackGenerationFeature(CustomWorkflow workflow)
	{
		super(workflow);
	}
}
