/*
 * Variable dot transitions feature with no steps of its own, built on PlainFeature.
 */
package onyx.mediamanager.editor.features;

import onyx.mediamanager.workflow.CustomWorkflow;

/**
 * The variable dot transitions feature of a workflow
 */
public class VarDotTransitionsFeature extends PlainFeature
{
	public VarDotTransitionsFeature(CustomWorkflow workflow)
	{
		super(workflow);
	}
}
