/*
 * Splits one button into two targets by where the mouse went down. mousePressed records whether a
 * left press hit the arrow strip, and fireActionPerformed reads that flag to show either the popup
 * or the usual action. paintComponent draws the strip over the ordinary button painting.
 */
package onyx.framework.controls;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * A button with a popup menu: a press on its arrow, at its right, opens the menu below it; a press
 * anywhere else is an ordinary click.
 */
public class DropDownButtonMenu extends JButton implements PopupMenuListener
{
	private static final int ARROW_WIDTH = 16;

	private JPopupMenu menu;
	private boolean pressedOnArrow;

	public DropDownButtonMenu(String text, Icon icon)
	{
		super(text, icon);
		Insets margin = getMargin();
		// The right margin grows by the arrow width, so the text and icon stay clear of the strip.
		setMargin(new Insets(margin.top, margin.left, margin.bottom, margin.right + ARROW_WIDTH));
		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				// Each press overwrites the flag; only a left press in the rightmost 16 pixels
				// sets it.
				pressedOnArrow = SwingUtilities.isLeftMouseButton(e) && e.getX() >= getWidth() - ARROW_WIDTH;
			}

			@Override
			public void mouseReleased(MouseEvent e)
			{
				// a press released outside fires nothing: the next click must not open the menu
				if (!contains(e.getPoint()))
				{
					pressedOnArrow = false;
				}
			}
		});
	}

	/**
	 * @param menu the menu that the arrow opens
	 */
	public void setMenu(JPopupMenu menu)
	{
		this.menu = menu;
		// This button is added as the menu's listener, and its three listener methods do nothing.
		menu.addPopupMenuListener(this);
	}

	@Override
	protected void fireActionPerformed(ActionEvent event)
	{
		// The flag is read and cleared first, so one press opens the menu at most once; with no
		// menu set, a press on the arrow is an ordinary click.
		boolean onArrow = pressedOnArrow;
		pressedOnArrow = false;
		if (onArrow && menu != null)
		{
			// Opens aligned with the button's left edge, just below its bottom.
			menu.show(this, 0, getHeight());
		}
		else
		{
			super.fireActionPerformed(event);
		}
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		int x = getWidth() - ARROW_WIDTH;
		// The triangle is 8 px wide and 4 px high, centred in the strip; the divider leaves 4 px
		// above and below.
		int y = getHeight() / 2 - 2;
		g.setColor(isEnabled() ? Color.DARK_GRAY : Color.LIGHT_GRAY);
		g.drawLine(x, 4, x, getHeight() - 5);
		g.fillPolygon(new int[] {x + 4, x + 12, x + 8}, new int[] {y, y, y + 4}, 3);
	}

	/**
	 * Called before the menu opens
	 */
	public void popupMenuWillBecomeVisible(PopupMenuEvent e)
	{
	}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
	{
	}

	public void popupMenuCanceled(PopupMenuEvent e)
	{
	}
}
