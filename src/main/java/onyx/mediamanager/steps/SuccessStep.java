/*
 * Provides the base of the closing steps. Each shows a message and a group of radio buttons, one
 * per finish choice, in the order given. The first choice is selected at construction and again on
 * clear, and getFinishAction reports the chosen choice's zero-based position.
 */
package onyx.mediamanager.steps;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import onyx.mediamanager.wizard.IWizard;

/**
 * The last step of a workflow: it tells what the workflow did and lets the user choose what Finish does, each
 * choice numbered by its place, the first going home, the last closing the workflow
 */
abstract class SuccessStep extends PlainStep
{
	/**
	 * The array index of each button is the number that getFinishAction returns for it.
	 */
	private final JRadioButton[] choices;

	SuccessStep(IWizard wizard, String name, String message, String... choiceTexts)
	{
		// The name is used as the headline too, so a closing step's title and headline match.
		super(wizard, name, name);
		add(new JLabel(message));
		ButtonGroup group = new ButtonGroup();
		choices = new JRadioButton[choiceTexts.length];
		for (int i = 0; i < choiceTexts.length; i++)
		{
			// Only the first button starts selected, and the ButtonGroup keeps exactly one button
			// selected from then on.
			choices[i] = add(new JRadioButton(choiceTexts[i], i == 0));
			group.add(choices[i]);
			focusableComponents.add(choices[i]);
		}
	}

	@Override
	protected void clear()
	{
		// Reselecting the first choice makes a reused step go home on Finish by default.
		choices[0].setSelected(true);
		super.clear();
	}

	/**
	 * @return the number of the chosen finish action: 0 goes home, the last closes the workflow
	 */
	public int getFinishAction()
	{
		int action = 0;
		// The loop relies on one button being selected, which the preselected first button and the
		// group ensure; for example, with three choices and the second chosen it returns 1.
		while (!choices[action].isSelected())
		{
			action++;
		}
		return action;
	}
}
