/*
 * Shows a single shared step whose two buttons each run a workflow, one creating a media and one
 * creating a mode, through PlainStep.runWorkflow.
 */
package onyx.mediamanager.steps;

import onyx.mediamanager.wizard.IWizard;
import onyx.mediamanager.workflow.CustomWorkflow.WorkflowType;

/**
 * The step of the tool bar's Create button: it runs the create-media or the create-mode workflow
 */
public class CreateProfilesStep extends PlainStep
{
	private static CreateProfilesStep instance;

	public synchronized static CreateProfilesStep getInstance(IWizard wizard)
	{
		if (instance == null)
		{
			instance = new CreateProfilesStep(wizard);
		}
		else
		{
			// Later calls assign the wizard field directly rather than through setWizard, so the
			// step is never cleared here.
			instance.wizard = wizard;
		}
		return instance;
	}

	private CreateProfilesStep(IWizard wizard)
	{
		super(wizard, "Create", "Create a media or a mode");
		addWorkflowButton("Create media", WorkflowType.CREATE_MEDIA);
		addWorkflowButton("Create mode", WorkflowType.CREATE_MODE);
	}
}
