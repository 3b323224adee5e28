/*
 * Turns a two-column JTable into a check-box list: column 0 holds a Boolean flag and column 1 the
 * item itself, with the header and grid removed. Rows are addressed by model index.
 */
package onyx.framework.controls.checkboxes;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/** A list of check boxes: each row is a check box beside its item's text. */
public class CheckboxList extends JTable
{
	public CheckboxList()
	{
		super(new DefaultTableModel(0, 2)
		{
			public Class<?> getColumnClass(int column)
			{
				// The Boolean class lets JTable's default renderer and editor draw column 0 as a
				// check box.
				return column == 0 ? Boolean.class : Object.class;
			}

			public boolean isCellEditable(int row, int column)
			{
				return column == 0;
			}
		});
		setTableHeader(null);
		setShowGrid(false);
		getColumnModel().getColumn(0).setMaxWidth(25);
	}

	/** Lists the items, none checked. */
	public void setListData(Vector<?> items)
	{
		DefaultTableModel model = (DefaultTableModel) getModel();
		// Clears the old rows first, so each call replaces the list.
		model.setRowCount(0);
		for (Object item : items)
			model.addRow(new Object[] { Boolean.FALSE, item });
	}

	public void setChecked(int row, boolean checked)
	{
		getModel().setValueAt(checked, row, 0);
	}

	public boolean isChecked(int row)
	{
		// A null or non-Boolean value counts as unchecked.
		return Boolean.TRUE.equals(getModel().getValueAt(row, 0));
	}
}
