/*
 * ICC profile feature with no steps of its own, built on PlainFeature.
 */
package onyx.mediamanager.editor.features;

import onyx.mediamanager.workflow.CustomWorkflow;

/**
 * The ICC profile feature of an ICC workflow
 */
public class ICCFeature extends PlainFeature
{
	public ICCFeature(CustomWorkflow workflow)
	{
		super(workflow);
	}
}
