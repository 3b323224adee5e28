/*
 * Builds a read-only table, rebuilt on every display, with one row for each piece of mode data of
 * every mode of every media, grouped by CMS type in enum order. A mode with no mode data of any
 * type still gets a single row marked "none". Each data row reports whether the data is the
 * default and the state of its swatch and table files.
 */
package onyx.mediamanager.steps;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import onyx.mediamanager.printer.WorkflowMedia;
import onyx.mediamanager.printer.WorkflowMode;
import onyx.mediamanager.wizard.IWizard;
import onyx.printer.AbstractCMSFile;
import onyx.printer.CMSType;
import onyx.printer.IModeData;

/**
 * The step of the tool bar's reports button: for each media and mode of the library, its mode data (type, name,
 * whether it is the default and whether its swatch and table files are there); a mode without any has a row of its
 * own
 */
public class ReportsStep extends PlainStep
{
	private static ReportsStep instance;

	private final JTable table = new JTable();

	public synchronized static ReportsStep getInstance(IWizard wizard)
	{
		if (instance == null)
		{
			instance = new ReportsStep(wizard);
		}
		else
		{
			instance.wizard = wizard;
		}
		return instance;
	}

	private ReportsStep(IWizard wizard)
	{
		super(wizard, "Reports", "Reports");
		// Disabling the table stops selection and editing, so it only displays.
		table.setEnabled(false);
		add(new JScrollPane(table));
		focusableComponents.add(table);
	}

	@Override
	public void prepareForDisplay()
	{
		// A new model with zero rows is built every time, so the report reflects the library at
		// the moment the step is displayed.
		DefaultTableModel model = new DefaultTableModel(new Object[] {"Media", "Mode", "Mode data", "Name", "Default",
			"Swatch", "Table"}, 0);
		for (WorkflowMedia media : printer().getMedia())
		{
			for (WorkflowMode mode : printer().getModes(media))
			{
				// The row count before this mode's data is added shows afterwards whether any rows
				// were added.
				int rows = model.getRowCount();
				for (CMSType type : CMSType.values())
				{
					for (IModeData data : mode.getModeData(type))
					{
						model.addRow(new Object[] {media.getName(), mode.getName(), type.name(), data.getName(),
							yesNo(data.isDefault()), valid(data.getSwatch()), valid(data.getTable())});
					}
				}
				if (rows == model.getRowCount())
				{
					// DefaultTableModel pads a short row with nulls, so the Name, Default, Swatch
					// and Table cells are left empty.
					model.addRow(new Object[] {media.getName(), mode.getName(), "none"});
				}
			}
		}
		table.setModel(model);
		super.prepareForDisplay();
	}

	private static String yesNo(boolean yes)
	{
		return yes ? "yes" : "no";
	}

	/**
	 * @return whether the file is there and valid, or that the mode data has none
	 */
	private static String valid(AbstractCMSFile file)
	{
		// For example, a null file gives "none", a file whose isValid is true gives "valid", and
		// any other file gives "missing".
		return file == null ? "none" : file.isValid() ? "valid" : "missing";
	}
}
