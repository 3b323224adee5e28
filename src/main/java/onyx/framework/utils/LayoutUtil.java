/*
 * Lays out a SpringLayout container's children as a row-major grid, where each column is as wide
 * as its widest cell and each row as tall as its tallest, then ties the parent's own constraints
 * to the grid's total extent. The parent must hold at least rows times cols components in
 * row-major order, or the cell lookup throws. Also builds a transparent box panel that centers one
 * component horizontally.
 */
package onyx.framework.utils;

import java.awt.Component;
import java.awt.Container;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.Spring;
import javax.swing.SpringLayout;

import onyx.framework.activeobject.ActiveObjectDelegateLoop;
import onyx.framework.controls.TransPanel;

public class LayoutUtil {
	
	public static void makeCompactGrid(Container parent,
			int rows, int cols,
			int initialX, int initialY,
			int xPad, int yPad) {
		SpringLayout layout;
		// With any other layout manager, a message is printed and nothing is changed.
		try {
			layout = (SpringLayout)parent.getLayout();
		} catch (ClassCastException exc) {
			System.err.println(ActiveObjectDelegateLoop.decodeText(""));
			return;
		}

		Spring x = Spring.constant(initialX);
		// After each column, x advances by that column's width plus xPad; with initialX 6, widths
		// 40 and 60 and xPad 6, the columns start at 6 and 52 and x ends at 118.
		for (int c = 0; c < cols; c++) {
			Spring width = Spring.constant(0);
			for (int r = 0; r < rows; r++) {
				width = Spring.max(width,
						getConstraintsForCell(r, c, parent, cols).
						getWidth());
			}
			for (int r = 0; r < rows; r++) {
				SpringLayout.Constraints constraints =
					getConstraintsForCell(r, c, parent, cols);
				constraints.setX(x);
				constraints.setWidth(width);
			}
			x = Spring.sum(x, Spring.sum(width, Spring.constant(xPad)));
		}

		// Rows are placed the same way as columns, using the tallest cell of each row and yPad.
		Spring y = Spring.constant(initialY);
		for (int r = 0; r < rows; r++) {
			Spring height = Spring.constant(0);
			for (int c = 0; c < cols; c++) {
				height = Spring.max(height,
						getConstraintsForCell(r, c, parent, cols).
						getHeight());
			}
			for (int c = 0; c < cols; c++) {
				SpringLayout.Constraints constraints =
					getConstraintsForCell(r, c, parent, cols);
				constraints.setY(y);
				constraints.setHeight(height);
			}
			y = Spring.sum(y, Spring.sum(height, Spring.constant(yPad)));
		}

		// The final x and y include the trailing padding, so the parent ends one pad beyond the
		// last cell.
		SpringLayout.Constraints pCons = layout.getConstraints(parent);
		pCons.setConstraint(ActiveObjectDelegateLoop.decodeText("Toxxm"), y);
		pCons.setConstraint(ActiveObjectDelegateLoop.decodeText("Farx"), x);
	}


	private static SpringLayout.Constraints getConstraintsForCell(
			int row, int col,
			Container parent,
			int cols) {
		SpringLayout layout = (SpringLayout) parent.getLayout();
		// In a 3-column grid, row 1, column 2 maps to component 5.
		Component c = parent.getComponent(row * cols + col);
		return layout.getConstraints(c);
	}
	
	public static JPanel createCenteredPanel(JComponent component){
		JPanel pnlControl = new TransPanel();
        pnlControl.setLayout(new BoxLayout(pnlControl, BoxLayout.X_AXIS));

        // With a null component, an empty panel is returned.
        if(component != null){
        	pnlControl.add(Box.createHorizontalGlue());
        
            // center everything
            pnlControl.add(component);
            pnlControl.add(Box.createHorizontalGlue());
        }
        
        return pnlControl;
	}
}
