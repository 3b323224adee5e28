/*
 * Builds the modal wizard dialog and keeps it in step with the wizard: the step list and Next go
 * through wizard.stepClicked, which may refuse the step, while Back shows the step directly. Every
 * change of step goes through setCurrentStep, which swaps the step's UI and help topics in,
 * prepares the step, runs the wizard's hooks and then refreshes the headline and list selection.
 * The close box, Finish and Stop are handed to the wizard, which decides whether the dialog is
 * disposed.
 */
package onyx.mediamanager.wizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

import onyx.framework.ui.BasicDialog;
import onyx.framework.ui.OnyxApp;

/**
 * The dialog that shows the current step of a wizard, the list of its steps and the back, next, finish and stop
 * navigation buttons; Next saves the current step's changes, then it and the step list ask the wizard for the
 * step, and the wizard sets the buttons up for each step and its state.
 * Beside the step stand its help topics, where it has some.
 */
public class BasicWizardManager extends BasicDialog
{
	private final AbstractWizard wizard;

	private final DefaultListModel<IStep> stepListModel = new DefaultListModel<IStep>();

	private final JList<IStep> stepList = new JList<IStep>(stepListModel);

	private final JScrollPane stepListPane = new JScrollPane(stepList);

	private final JLabel headline = new JLabel();

	private final JPanel stepPanel = new JPanel(new BorderLayout());

	private final JPanel topicPanel = new JPanel();

	private final JScrollPane topicPane = new JScrollPane(topicPanel);

	private final JButton backButton = new JButton("< Back");

	private final JButton stopButton = new JButton("Stop");

	private final JButton nextButton = new JButton("Next >");

	private final JButton finishButton = new JButton("Finish");

	private IStep currentStep;

	/**
	 * Creates the modal dialog that shows the wizard, on its first step if it has one.
	 */
	public BasicWizardManager(AbstractWizard wizard)
	{
		super(OnyxApp.getOwningFrame(), true);
		this.wizard = wizard;

		stepList.setCellRenderer(new DefaultListCellRenderer()
		{
			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected,
				boolean focus)
			{
				// Steps are numbered from 1 in list order, and disabled steps are drawn greyed.
				Component item = super.getListCellRendererComponent(list, (index + 1) + ". " + ((IStep) value).getName(),
					index, selected, focus);
				item.setEnabled(((IStep) value).isEnabled());
				return item;
			}
		});
		stepList.addListSelectionListener(e -> {
			IStep step = stepList.getSelectedValue();
			if (step != null && !step.isEnabled())
			{
				// Selecting a disabled step puts the selection back on the step on display.
				stepList.setSelectedValue(currentStep, false);
			}
			else if (step != null && step != currentStep)
			{
				// updateManagerUI selects the current step again, which fires this listener; the
				// check against currentStep keeps that from clicking it once more.
				wizard.stepClicked(step);
			}
		});
		backButton.addActionListener(e -> {
			IStep step = enabledStep(-1);
			if (step != null)
			{
				// Back neither saves nor asks the wizard, so step links in CustomWorkflow do not
				// hold it back.
				setCurrentStep(step);
			}
		});
		nextButton.addActionListener(e -> {
			IStep step = enabledStep(1);
			// Saving runs only when a next step exists; a failed save keeps the current step.
			if (step != null && currentStepSaved())
			{
				wizard.stepClicked(step);
			}
		});
		finishButton.addActionListener(e -> wizard.finishClicked());
		stopButton.addActionListener(e -> wizard.stopClicked());
		// The close box does not dispose the dialog by itself; cancelClicked decides.
		setCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				wizard.cancelClicked();
			}
		});

		headline.setFont(headline.getFont().deriveFont(Font.BOLD, 16f));
		headline.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		JPanel center = new JPanel(new BorderLayout());
		center.add(headline, BorderLayout.NORTH);
		center.add(stepPanel, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(backButton);
		buttons.add(stopButton);
		buttons.add(nextButton);
		buttons.add(finishButton);
		JPanel view = new JPanel(new BorderLayout());
		view.add(stepListPane, BorderLayout.WEST);
		view.add(center, BorderLayout.CENTER);
		topicPanel.setLayout(new BoxLayout(topicPanel, BoxLayout.Y_AXIS));
		topicPane.setBorder(BorderFactory.createTitledBorder("Help"));
		// Height 0 leaves the height to the BorderLayout, which stretches the east region; only
		// the 220 width counts.
		topicPane.setPreferredSize(new Dimension(220, 0));
		topicPane.setVisible(false);
		view.add(topicPane, BorderLayout.EAST);
		view.add(buttons, BorderLayout.SOUTH);
		setView(view);
		setSize(900, 650);

		// Registered before the first step is shown, so the wizard's callbacks during
		// setCurrentStep find this manager.
		wizard.setWizardManager(this);
		updateWorkflow();
		if (!wizard.steps.isEmpty())
		{
			setCurrentStep(wizard.steps.get(0));
		}
	}

	/**
	 * @param direction 1 for the steps after the current one, -1 for those before it
	 * @return the nearest enabled step in the direction, or null
	 */
	private IStep enabledStep(int direction)
	{
		int index = wizard.steps.indexOf(currentStep);
		// The index >= 0 test yields null when the current step is not in the list. Example: steps
		// A, B (disabled), C with A current and direction 1 visit index 1, skip B, and return C at
		// index 2.
		for (int i = index + direction; index >= 0 && i >= 0 && i < wizard.steps.size(); i += direction)
		{
			if (wizard.steps.get(i).isEnabled())
			{
				return wizard.steps.get(i);
			}
		}
		return null;
	}

	/**
	 * @return true where the step on display, if any, has no changes to save or saved them
	 */
	private boolean currentStepSaved()
	{
		// Short-circuits: saveChanges is called only for a step that says it needs saving.
		return currentStep == null || !currentStep.needsSaving() || currentStep.saveChanges();
	}

	/**
	 * @return the step on display, or null
	 */
	public IStep getCurrentStep()
	{
		return currentStep;
	}

	/**
	 * Shows the step and lets the wizard set up the navigation buttons for it.
	 */
	public void setCurrentStep(IStep step)
	{
		setCurrentStep(step, false);
	}

	/**
	 * Shows the step and lets the wizard set up the navigation buttons for it and for its state.
	 * @param save true if the changes of the step on display are saved first; the step stays where they fail
	 */
	public void setCurrentStep(IStep step, boolean save)
	{
		if (save && !currentStepSaved())
		{
			// The current step and the display are left as they were.
			return;
		}
		// step must not be null; a step with no UI shows an empty panel under the headline.
		currentStep = step;
		stepPanel.removeAll();
		if (step.getUI() != null)
		{
			stepPanel.add(step.getUI(), BorderLayout.CENTER);
		}
		showTopics(step);
		// The step is prepared before the wizard hooks run, so setupStep sees a step that is
		// already marked visited and refreshed.
		step.prepareForDisplay();
		wizard.stepActivated(step);
		wizard.setupStep(step);
		// Reporting the state makes AbstractWizard refresh the manager too, before the final
		// refresh below.
		wizard.setStepState(step, step.getState());
		updateManagerUI();
	}

	/**
	 * Shows the help topics of the step, each with its name and text; they show only where the step has some.
	 */
	private void showTopics(IStep step)
	{
		topicPanel.removeAll();
		// Only BasicStep exposes topics, so other IStep types get an empty help panel, which is
		// hidden.
		List<ITopic> topics = step instanceof BasicStep ? ((BasicStep) step).getTopics() : Collections.<ITopic>emptyList();
		for (ITopic topic : topics)
		{
			JLabel name = new JLabel(topic.getName());
			name.setFont(name.getFont().deriveFont(Font.BOLD));
			JTextArea text = new JTextArea(topic.getTopic());
			text.setLineWrap(true);
			text.setWrapStyleWord(true);
			text.setEditable(false);
			text.setOpaque(false);
			text.setAlignmentX(Component.LEFT_ALIGNMENT);
			topicPanel.add(name);
			topicPanel.add(text);
		}
		topicPane.setVisible(!topics.isEmpty());
	}

	/**
	 * Shows the headline of the current step and marks it in the step list.
	 */
	public void updateManagerUI()
	{
		if (currentStep != null)
		{
			headline.setText(currentStep.getHeadline());
			// Also scrolls the list to the step; with no current step the headline keeps its text.
			stepList.setSelectedValue(currentStep, true);
		}
		stepList.repaint();
		stepPanel.revalidate();
		stepPanel.repaint();
	}

	/**
	 * Lists the wizard's steps anew; the list shows where the wizard has more than one step.
	 */
	public void updateWorkflow()
	{
		stepListModel.clear();
		for (IStep step : wizard.steps)
		{
			stepListModel.addElement(step);
		}
		// With one step or none the list pane is hidden.
		stepListPane.setVisible(wizard.steps.size() > 1);
		updateManagerUI();
	}

	/**
	 * Shows or hides the navigation buttons.
	 */
	public void setNavigationButtons(boolean back, boolean stop, boolean next, boolean finish)
	{
		backButton.setVisible(back);
		stopButton.setVisible(stop);
		nextButton.setVisible(next);
		finishButton.setVisible(finish);
	}

	/**
	 * Enables or disables the navigation buttons.
	 */
	public void enableNavigationButtons(boolean back, boolean stop, boolean next, boolean finish)
	{
		backButton.setEnabled(back);
		stopButton.setEnabled(stop);
		nextButton.setEnabled(next);
		finishButton.setEnabled(finish);
	}
}
