/*
 * Sets out what a wizard and BasicWizardManager need from a page: name, headline and UI for
 * display, focusable components, state, enablement and saving. The manager calls prepareForDisplay
 * each time the step becomes current, and calls saveChanges only when needsSaving is true.
 */
package onyx.mediamanager.wizard;

import java.awt.Component;
import java.util.Collection;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * A page of a wizard
 */
public interface IStep
{
	/**
	 * @return the ID that names this step in a workflow's step list
	 */
	public String getID();

	public String getName();

	public String getHeadline();

	/**
	 * @return the step's large icon (tool bar), or null
	 */
	public Icon getLargeIcon();

	/**
	 * @return the UI of this step
	 */
	public JComponent getUI();

	public Collection<? extends Component> getFocusableComponents();

	public StepState getState();

	public void setState(StepState state);

	/**
	 * The manager keeps a disabled step from being selected or reached with Back or Next.
	 */
	public boolean isEnabled();

	public boolean isVisited();

	public void enableComponents(boolean enable);

	/**
	 * Actions performed when becoming the active step
	 */
	public void prepareForDisplay();

	/**
	 * @return true if the changes of this step were saved
	 */
	public boolean saveChanges();

	/**
	 * @return true if this step has changes that must be saved
	 */
	public boolean needsSaving();

	/**
	 * Releases what the step holds when its wizard stops
	 */
	public void cleanup();
}
