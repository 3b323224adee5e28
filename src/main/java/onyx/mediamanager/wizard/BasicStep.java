/*
 * Gives wizard pages default behaviour: a state that, for a step with sub-steps, is derived from
 * theirs, a visited flag set on each display, a wait cursor, and saving that passes up to the
 * parent step. State changes are reported to the wizard, which refreshes its manager. As a mode
 * listener, a step on display rebuilds itself through prepareForDisplay.
 */
package onyx.mediamanager.wizard;

import java.awt.Component;
import java.awt.Cursor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;

import onyx.framework.controls.TransPanel;
import onyx.printer.IMode;

/**
 * The base of a wizard page: its UI, its sub-steps and parent step, its state, visited flag and busy cursor,
 * its help topics and the components that take the focus
 */
public abstract class BasicStep implements IStep
{
	/** The wizard that shows this step */
	protected IWizard wizard;

	/** The step this one is a sub-step of, or null */
	protected BasicStep parentStep;

	/** The sub-steps of this step */
	protected List<IStep> steps = new ArrayList<IStep>();

	/** The help topics of this step */
	protected List<ITopic> topics = new ArrayList<ITopic>();

	/** The components that take the focus, in order */
	protected List<Component> focusableComponents = new ArrayList<Component>();

	/** The UI of this step */
	protected JComponent stepUI;

	private StepState state = StepState.INCOMPLETE;

	private boolean visited;

	private JComponent testImageStep;

	public BasicStep(IWizard wizard, BasicStep parent)
	{
		this.wizard = wizard;
		this.parentStep = parent;
	}

	/**
	 * @return the ID that names this step in a workflow's step list: its class name
	 */
	public String getID()
	{
		// CustomWorkflow.getStepFromName loads this name with Class.forName, so the ID must stay
		// the fully qualified class name.
		return getClass().getName();
	}

	public abstract String getName();

	public String getHeadline()
	{
		return getName();
	}

	public Icon getLargeIcon()
	{
		return null;
	}

	public JComponent getUI()
	{
		return stepUI;
	}

	public Collection<? extends Component> getFocusableComponents()
	{
		return focusableComponents;
	}

	/**
	 * @return the state of this step; a step with sub-steps has failed when one of them failed and is
	 * completed when all of them are
	 */
	public StepState getState()
	{
		// A step without sub-steps reports its own field; once it has any, that field is ignored.
		if (steps.isEmpty())
		{
			return state;
		}
		StepState result = StepState.COMPLETED;
		for (IStep step : steps)
		{
			if (StepState.FAILED.equals(step.getState()))
			{
				return StepState.FAILED;
			}
			// Any state but COMPLETED, INVALID included, makes the parent INCOMPLETE. Example:
			// sub-steps COMPLETED, INVALID give INCOMPLETE, while COMPLETED, FAILED give FAILED at
			// once, whatever follows.
			if (!StepState.COMPLETED.equals(step.getState()))
			{
				result = StepState.INCOMPLETE;
			}
		}
		return result;
	}

	/**
	 * Sets the state of this step and tells the wizard
	 */
	public void setState(StepState state)
	{
		this.state = state;
		if (wizard != null)
		{
			wizard.setStepState(this, state);
		}
	}

	/**
	 * Called when a sub-step's state changes: tells the wizard the resulting state of this step
	 */
	public void setSubstepState(IStep step, StepState state)
	{
		if (wizard != null)
		{
			// The wizard gets the state recomputed from all sub-steps, whatever state was passed
			// in.
			wizard.setStepState(this, getState());
		}
	}

	public boolean isEnabled()
	{
		return true;
	}

	public boolean isVisited()
	{
		return visited;
	}

	public void setVisited(boolean visited)
	{
		this.visited = visited;
	}

	/**
	 * Marks the step busy; its UI shows the wait cursor meanwhile
	 */
	public void setBusy(boolean busy)
	{
		if (stepUI != null)
		{
			// A null cursor makes the component show its parent's cursor again.
			stepUI.setCursor(busy ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : null);
		}
	}

	/**
	 * Enables or disables the focusable components of this step
	 */
	public void enableComponents(boolean enable)
	{
		for (Component component : focusableComponents)
		{
			component.setEnabled(enable);
		}
	}

	/**
	 * Actions performed when becoming the active step
	 */
	public void prepareForDisplay()
	{
		setVisited(true);
	}

	/**
	 * Saves the changes of this step; a sub-step's are its parent's to save
	 */
	public boolean saveChanges()
	{
		// Walks up the parent chain; a step without a parent reports success, so a sub-step's
		// result is its top step's.
		return parentStep == null || parentStep.saveChanges();
	}

	public boolean needsSaving()
	{
		return false;
	}

	public ArrayList<ITopic> getTopics()
	{
		// A copy, so the topic list cannot be changed through what is returned.
		return new ArrayList<ITopic>(topics);
	}

	public ArrayList<StatusPanelEntry> getStatusPanelEntries()
	{
		return new ArrayList<StatusPanelEntry>();
	}

	/**
	 * Called with the newly selected mode: a step on display shows it at once
	 */
	public void processModeChange(Object source, IMode mode)
	{
		// Steps that are not showing skip the rebuild until they are next prepared for display.
		if (stepUI != null && stepUI.isShowing())
		{
			prepareForDisplay();
		}
	}

	/**
	 * Creates the area of the test image that follows the step's sub-steps. Printing the test image is the
	 * printer output's, which is not rebuilt here, so the area is a blank placeholder.
	 */
	public Component createTestImageStep(boolean visible, boolean enabled)
	{
		testImageStep = new TransPanel();
		testImageStep.setVisible(visible);
		testImageStep.setEnabled(enabled);
		return testImageStep;
	}

	public void enableTestImageStep(boolean enable)
	{
		// Does nothing until createTestImageStep has made the panel.
		if (testImageStep != null)
		{
			testImageStep.setEnabled(enable);
		}
	}

	public void cleanup()
	{
	}
}
