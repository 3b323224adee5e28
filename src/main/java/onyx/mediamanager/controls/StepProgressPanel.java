/*
 * Shows the progress of one sub-step as a header row, with the state mark and title, above an
 * indented body of extra controls, info text and red error text. setState maps a wizard StepState,
 * or an outcome, onto showMark. showMark stores the mark colour and failure flag that MarkIcon
 * paints from, and shows or hides the error text. A header click on a collapsible panel flips the
 * body's visibility, then tells the collapse listeners.
 */
package onyx.mediamanager.controls;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import onyx.framework.controls.TransPanel;
import onyx.mediamanager.wizard.StepState;
import onyx.mediamanager.wizard.WizardUtils;

/**
 * The block of one numbered sub-step: a header with its number, state mark and title, then its controls,
 * its information and, when it failed, its error. An optional block may be collapsed to its header.
 */
public class StepProgressPanel extends TransPanel
{
	/**
	 * The outcome of the sub-step's last operation
	 */
	public enum State
	{
		COMPLETE,
		FAILURE
	}

	private final JLabel titleLabel;
	private final JLabel stateLabel = new JLabel();
	private final JLabel infoLabel;
	private final JLabel errorLabel;
	/**
	 * Row of controls added by addTop. It is placed first in the body, above the info and error
	 * texts.
	 */
	private final JPanel topPanel = new TransPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
	private final JPanel body = new TransPanel();
	private final List<ActionListener> collapseListeners = new ArrayList<ActionListener>();
	/**
	 * Colour of the filled dot, or null when no outcome is shown. MarkIcon reads it on each paint.
	 */
	private Color mark;
	/**
	 * True while a failure is shown. It keeps the failure mark when setState gets a StepState
	 * other than COMPLETED or FAILED.
	 */
	private boolean failed;
	/**
	 * An optional sub-step with no mark paints nothing, instead of the grey ring.
	 */
	private boolean optional;
	private boolean collapsible;
	private boolean collapsed;

	/**
	 * @param number the number of the sub-step, or -1 for none
	 * @param title its title
	 */
	public StepProgressPanel(int number, String title)
	{
		this(number, title, null, null);
	}

	/**
	 * @param number the number of the sub-step, or -1 for none
	 * @param title its title
	 * @param info what the sub-step does, or null
	 * @param error what is shown when it failed, or null
	 */
	public StepProgressPanel(int number, String title, String info, String error)
	{
		super(new BorderLayout(0, 5));
		setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
		// Example: number 2 and title Measure give "2. Measure". A negative number gives the bare
		// title.
		titleLabel = new JLabel(number < 0 ? title : number + ". " + title);
		// The title font is two points larger than the label's default font.
		titleLabel.setFont(titleLabel.getFont().deriveFont(titleLabel.getFont().getSize2D() + 2));
		infoLabel = new JLabel(info);
		errorLabel = new JLabel(error);
		errorLabel.setForeground(Color.RED);
		// The error text stays hidden until showMark reports a failure.
		errorLabel.setVisible(false);
		stateLabel.setIcon(new MarkIcon());

		JPanel header = new TransPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		header.add(stateLabel);
		header.add(titleLabel);
		header.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				if (collapsible)
				{
					// The body is toggled before the listeners run, so isCollapsed already reports
					// the new state to them.
					setCollapsed(!collapsed);
					// The loop runs over a copy, so a listener may add listeners while it is being
					// told. Each event has this panel as its source and a null command.
					for (ActionListener listener : new ArrayList<ActionListener>(collapseListeners))
					{
						listener.actionPerformed(new ActionEvent(StepProgressPanel.this, ActionEvent.ACTION_PERFORMED, null));
					}
				}
			}
		});
		body.setLayout(new BoxLayout(body, BoxLayout.Y_AXIS));
		body.setBorder(BorderFactory.createEmptyBorder(0, 25, 0, 0));
		body.add(topPanel);
		for (JLabel label : new JLabel[] {infoLabel, errorLabel})
		{
			// A null info or error text leaves that label out of the body, so a failure with a
			// null error shows only the red mark.
			if (label.getText() != null)
			{
				label.setAlignmentX(Component.CENTER_ALIGNMENT);
				body.add(label);
			}
		}
		add(header, BorderLayout.NORTH);
		add(body, BorderLayout.CENTER);
	}

	/**
	 * Adds a control above the sub-step's information
	 */
	public void addTop(Component component)
	{
		topPanel.add(component);
		revalidate();
	}

	/**
	 * Shows the state of the sub-step; a failure stays shown, with its error, until the sub-step completes
	 */
	public void setState(StepState state)
	{
		if (StepState.COMPLETED.equals(state))
		{
			setState(State.COMPLETE);
		}
		else if (StepState.FAILED.equals(state))
		{
			setState(State.FAILURE);
		}
		else if (!failed)
		{
			showMark(null, false);
		}
	}

	/**
	 * Shows the outcome of the sub-step's last operation
	 */
	public void setState(State state)
	{
		// COMPLETE gives green and anything else red. Only FAILURE sets the failed flag and shows
		// the error text, so a null state gives a red mark without the error.
		showMark(state == State.COMPLETE ? new Color(80, 180, 80) : new Color(200, 60, 60), state == State.FAILURE);
	}

	/**
	 * @param optional whether the sub-step may be left out: an optional sub-step shows no mark until done
	 * @param symbol the symbol that marks it optional
	 */
	public void setOptional(boolean optional, WizardUtils.OptionalSymbol symbol)
	{
		this.optional = optional;
		// The repaint lets MarkIcon switch between the ring and no mark at once.
		stateLabel.repaint();
	}

	/**
	 * @param collapsible whether a click on the header collapses the block to it and opens it again
	 * @param collapsed whether it is collapsed now
	 */
	public void setCollapsible(boolean collapsible, boolean collapsed)
	{
		this.collapsible = collapsible;
		// A panel that is not collapsible is always opened, whatever collapsed says.
		setCollapsed(collapsible && collapsed);
	}

	/**
	 * @param listener told when the block is collapsed or opened by a click
	 */
	public void addCollapseListener(ActionListener listener)
	{
		collapseListeners.add(listener);
	}

	public boolean isCollapsed()
	{
		return collapsed;
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		// Only the title and info labels follow the flag. Controls added with addTop and the error
		// label keep their own state.
		super.setEnabled(enabled);
		titleLabel.setEnabled(enabled);
		infoLabel.setEnabled(enabled);
	}

	private void setCollapsed(boolean collapsed)
	{
		this.collapsed = collapsed;
		// Only the body hides, so the header stays clickable to open it again. revalidate lets the
		// surrounding layout shrink or grow.
		body.setVisible(!collapsed);
		revalidate();
		repaint();
	}

	private void showMark(Color color, boolean failed)
	{
		mark = color;
		this.failed = failed;
		// Showing or hiding the error text changes the body's height, hence the revalidate.
		errorLabel.setVisible(failed);
		stateLabel.repaint();
		revalidate();
	}

	/**
	 * The state mark: a filled dot when done or failed, a ring while a required sub-step is to do
	 */
	private class MarkIcon implements Icon
	{
		public void paintIcon(Component c, Graphics g, int x, int y)
		{
			if (mark != null)
			{
				g.setColor(mark);
				// drawOval and fillOval of size 11 cover up to 12 pixels, which fits the 12-pixel
				// icon box.
				g.fillOval(x, y, 11, 11);
			}
			else if (!optional)
			{
				g.setColor(Color.GRAY);
				g.drawOval(x, y, 11, 11);
			}
		}

		public int getIconWidth()
		{
			return 12;
		}

		public int getIconHeight()
		{
			return 12;
		}
	}
}
