/*
 * Shows a single shared step whose two buttons each run a workflow, one editing a media and one
 * editing a mode, through PlainStep.runWorkflow.
 */
package onyx.mediamanager.steps;

import onyx.mediamanager.wizard.IWizard;
import onyx.mediamanager.workflow.CustomWorkflow.WorkflowType;

/**
 * The step of the tool bar's Edit button: it runs the edit-media or the edit-mode workflow
 */
public class EditProfilesStep extends PlainStep
{
	private static EditProfilesStep instance;

	public synchronized static EditProfilesStep getInstance(IWizard wizard)
	{
		if (instance == null)
		{
			instance = new EditProfilesStep(wizard);
		}
		else
		{
			// The wizard field is assigned directly, so handing the step to another wizard never
			// clears it.
			instance.wizard = wizard;
		}
		return instance;
	}

	private EditProfilesStep(IWizard wizard)
	{
		super(wizard, "Edit", "Edit a media or a mode");
		addWorkflowButton("Edit media", WorkflowType.EDIT_MEDIA);
		addWorkflowButton("Edit mode", WorkflowType.EDIT_MODE);
	}
}
