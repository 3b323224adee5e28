/*
 * Base for tool bars whose toggle-like buttons act as a radio group. Subclasses build buttons with
 * createButton, which records the toggle-like ones in creation order and adds them to the bar, and
 * then call setSelected to mark one. A button looks selected when its content area and border are
 * painted. Both are hidden at creation, so only the selected button stands out.
 */
package onyx.framework.ui;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * A tool bar of toggle-like buttons, of which one at a time is shown selected
 */
public abstract class AbstractToolBar extends JToolBar
{
	/** The toggle-like buttons, in the order they were created */
	private final List<JButton> toggleButtons = new ArrayList<JButton>();

	protected AbstractToolBar()
	{
		setFloatable(false);
	}

	/**
	 * Creates a button with its text under its icon. A toggle-like button is added to the tool bar
	 * and takes part in the selection; any other is added with addButton.
	 * @param text the button's text
	 * @param icon the button's icon
	 * @param selectedIcon the icon shown while selected, or null
	 * @param rolloverIcon the icon shown under the mouse, or null
	 * @param toolTip the button's tool tip
	 * @param listener the listener of the button's action
	 * @param toggle whether the button is toggle-like
	 * @return the new button
	 */
	protected JButton createButton(String text, Icon icon, Icon selectedIcon, Icon rolloverIcon,
			String toolTip, ActionListener listener, boolean toggle)
	{
		JButton button = new JButton(text, icon);
		button.setSelectedIcon(selectedIcon);
		button.setRolloverIcon(rolloverIcon);
		button.setToolTipText(toolTip);
		button.setVerticalTextPosition(SwingConstants.BOTTOM);
		button.setHorizontalTextPosition(SwingConstants.CENTER);
		// A non-focusable button leaves keyboard focus where it was after a click. The content
		// area and border start hidden, so an unselected button shows only its icon and text.
		button.setFocusable(false);
		button.setContentAreaFilled(false);
		button.setBorderPainted(false);
		button.addActionListener(listener);
		// A button that is not toggle-like is only returned and never added here. The subclass
		// places it itself, for example with addButton.
		if (toggle)
		{
			toggleButtons.add(button);
			addButton(button);
		}
		return button;
	}

	/**
	 * Adds a button to the end of the tool bar.
	 * @param button the button
	 */
	protected void addButton(JButton button)
	{
		add(button);
	}

	/**
	 * Shows the given button selected and every other toggle-like button not selected.
	 * @param button the button to select
	 */
	protected void setSelected(JButton button)
	{
		for (JButton toggle : toggleButtons)
		{
			// The buttons are compared by identity. Passing null, or a button that is not in the
			// list, leaves every toggle-like button unselected.
			boolean selected = toggle == button;
			toggle.setSelected(selected);
			toggle.setContentAreaFilled(selected);
			toggle.setBorderPainted(selected);
		}
	}
}
