package onyx.mediamanager.steps;

import onyx.mediamanager.wizard.IWizard;

/**
 * The step of the tool bar's reports button, a placeholder with its name and headline
 */
public class ReportsStep extends PlainStep
{
	private static ReportsStep instance;

	public synchronized static ReportsStep getInstance(IWizard wizard)
	{
		if (instance == null)
		{
			instance = new ReportsStep(wizard);
		}
		else
		{
			instance.wizard = wizard;
		}
		return instance;
	}

	private ReportsStep(IWizard wizard)
	{
		super(wizard, "Reports", "Reports");
	}
}
