/*
 * Checks that StackedBorderLayout stacks several components in one region instead of replacing one
 * with the next, matches region names by their text rather than by identity, and sends any
 * constraint it does not know to the north stack, using 30 by 20 children and gaps of 5.
 */
package onyx.framework.controls.layout;

import static org.junit.Assert.assertEquals;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.junit.Test;

public class StackedBorderLayoutTest
{
	/**
	 * Adds a fresh panel with a preferred size of 30 by 20 under the constraint and returns it, so
	 * its bounds can be checked after layout.
	 */
	private static JComponent box(JPanel panel, Object constraint)
	{
		JComponent c = new JPanel();
		c.setPreferredSize(new Dimension(30, 20));
		panel.add(c, constraint);
		return c;
	}

	@Test
	public void regionsStackTheirComponentsAndUnknownConstraintsGoNorth()
	{
		JPanel panel = new JPanel(new StackedBorderLayout(5, 5));
		// The empty constraint and "Somewhere" both join the north stack, and the stack keeps the
		// order of adding: empty, north, then unknown at y 0, 25 and 50.
		JComponent empty = box(panel, "");
		JComponent north = box(panel, BorderLayout.NORTH);
		// equal to BorderLayout's constants but not the same strings
		JComponent south = box(panel, new String("South"));
		JComponent west = box(panel, new String("West"));
		JComponent centre = box(panel, new String("Center"));
		JComponent east = box(panel, new String("East"));
		JComponent unknown = box(panel, "Somewhere");

		// four stacked rows of 20 + 5 above the centre row; west and east of 30 + 5 beside the centre
		assertEquals(new Dimension(100, 125), panel.getPreferredSize());

		// At 200 by 200 the north rows take y 0, 25 and 50, south sits at 200 - 20 = 180, and the
		// middle row runs from 75 to 180 - 5, so it is 100 high; the centre spans x 35 to 170 - 5,
		// so it is 130 wide.
		panel.setSize(200, 200);
		panel.doLayout();
		assertEquals(new Rectangle(0, 0, 200, 20), empty.getBounds());
		assertEquals(new Rectangle(0, 25, 200, 20), north.getBounds());
		assertEquals(new Rectangle(0, 50, 200, 20), unknown.getBounds());
		assertEquals(new Rectangle(0, 180, 200, 20), south.getBounds());
		assertEquals(new Rectangle(0, 75, 30, 100), west.getBounds());
		assertEquals(new Rectangle(170, 75, 30, 100), east.getBounds());
		assertEquals(new Rectangle(35, 75, 130, 100), centre.getBounds());
	}
}
