/*
 * Shows a single shared, informational step for printing and reading the revised ICC swatch. It
 * adds a fixed label and has no actions or state of its own.
 */
package onyx.mediamanager.steps;

import javax.swing.JLabel;

import onyx.mediamanager.wizard.IWizard;

/**
 * The revised ICC swatch step that the ICC revised feature adds, where the licence and the property allow it
 */
public class ICCRevisedSwatchStep extends PlainStep
{
	private static ICCRevisedSwatchStep instance;

	public synchronized static ICCRevisedSwatchStep getInstance(IWizard wizard)
	{
		if (instance == null)
		{
			instance = new ICCRevisedSwatchStep(wizard);
		}
		else
		{
			// The wizard field is assigned directly, so a later call never clears the step.
			instance.wizard = wizard;
		}
		return instance;
	}

	private ICCRevisedSwatchStep(IWizard wizard)
	{
		super(wizard, "Revised ICC swatch", "Print and read the revised ICC swatch");
		add(new JLabel("The revised ICC profile is built from the readings of this swatch."));
	}
}
