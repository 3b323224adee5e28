/*
 * Opens the layer dialog with a pass list and a media, works its name field, check-box list, flip
 * box and combo on the event thread, and reads back okPressed(), the PassInfo and the list. The
 * dialog is built with later() so this thread can wait for it with showingWith(). Buttons are
 * found by their action command. The tests cover a new layer, editing and then cancelling an
 * existing one, a refused duplicate name and a media without inks.
 */
package onyx.mediamanager.controls;

import static onyx.framework.ui.SwingDriver.disposeAll;
import static onyx.framework.ui.SwingDriver.find;
import static onyx.framework.ui.SwingDriver.later;
import static onyx.framework.ui.SwingDriver.onEdt;
import static onyx.framework.ui.SwingDriver.showingWith;
import static onyx.framework.ui.SwingDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.color.ColorSpace;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.CellRendererPane;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import onyx.framework.color.colorspace.CMYKColorSpace;
import onyx.framework.color.colorspace.SpotColorSpace;
import onyx.framework.color.spotcolor.SpotDefinition;
import onyx.framework.controls.checkboxes.CheckboxList;
import onyx.framework.controls.dialogs.MessageDialog;
import onyx.mediamanager.printer.WorkflowMedia;
import onyx.printer.ColorInfo;
import onyx.printer.InkConfig;
import onyx.printer.PassInfo;

import org.junit.After;
import org.junit.Test;

/**
 * The layer dialog's jobs, driven as a user would. The proposed names rest on the hidden base name and
 * separator, which are empty: the code then proposes "", "1", "2" and so on.
 */
public class EditLayerDialogTest
{
	/**
	 * Flag bits of a PassInfo value, OR-ed with one bit per checked ink row; the tests build the
	 * expected values from these names.
	 */
	private static final int MARKS = 0x8000000, FLIP = 0x1000000, FILLED = 0x2000000, CLEARED = 0x4000000;

	@After
	public void tearDown() throws Exception
	{
		disposeAll();
	}

	private static ArrayList<PassInfo> passes(PassInfo... passes)
	{
		// A mutable copy, since the dialog takes an ArrayList and Arrays.asList gives a fixed-size
		// list.
		return new ArrayList<PassInfo>(Arrays.asList(passes));
	}

	private static WorkflowMedia cmyk()
	{
		// Four process inks and no ColorInfo, so the list shows four rows and no spot rows.
		return new WorkflowMedia("Plain", new InkConfig(new CMYKColorSpace(), 0), null);
	}

	/** Opens the dialog as a caller would and gives it back once it shows. */
	private static EditLayerDialog open(PassInfo pass, ArrayList<PassInfo> passes, WorkflowMedia media) throws Exception
	{
		later(() -> new EditLayerDialog(null, pass, passes, media));
		// The constructor runs later on the event thread so this thread is free to wait for the
		// dialog to show.
		return (EditLayerDialog) showingWith(EditLayerDialog.class);
	}

	private static JButton button(Window window, String command)
	{
		for (JButton button : find(window, JButton.class))
			if (button.getActionCommand().equals(command))
				return button;
		throw new AssertionError(command);
	}

	/** The dialog's own buttons: select all, then deselect all. */
	private static List<JButton> ownButtons(EditLayerDialog dlg)
	{
		List<JButton> own = find(dlg, JButton.class);
		own.removeIf(b -> b.getActionCommand().equals("accept") || b.getActionCommand().equals("cancel"));
		return own;
	}

	private static JCheckBox flip(EditLayerDialog dlg)
	{
		// Check boxes parented to a CellRendererPane are the list's painted cells, so the first
		// other one is the flip box.
		for (JCheckBox box : find(dlg, JCheckBox.class))
			if (!(box.getParent() instanceof CellRendererPane))
				return box;
		throw new AssertionError();
	}

	private static String checks(CheckboxList list)
	{
		String result = "";
		// One character per row, x for checked, so "x--x" means rows 0 and 3 are checked.
		for (int i = 0; i < list.getRowCount(); i++)
			result += list.isChecked(i) ? "x" : "-";
		return result;
	}

	@Test
	public void newLayerGetsAFreeNameTheInksSpotsAndChosenMode() throws Exception
	{
		ArrayList<SpotDefinition> spots = new ArrayList<SpotDefinition>(
			Arrays.asList(new SpotDefinition("White"), new SpotDefinition("Varnish")));
		WorkflowMedia media = new WorkflowMedia("Gloss", new InkConfig(new SpotColorSpace(new CMYKColorSpace(), 2), 0),
			new ColorInfo(spots));
		ArrayList<PassInfo> passes = passes(new PassInfo("", 0, ""), new PassInfo("", 0, "1"));
		EditLayerDialog dlg = open(null, passes, media);
		CheckboxList list = find(dlg, CheckboxList.class).get(0);
		@SuppressWarnings("unchecked")
		JComboBox<Object> combo = find(dlg, JComboBox.class).get(0);
		onEdt(() ->
		{
			// The proposed name skips the two IDs already in the list, giving "2".
			assertEquals("2", find(dlg, JTextField.class).get(0).getText());
			// The four CMYK rows come first, then the two spots at rows 4 and 5, all unchecked for
			// a new layer.
			assertEquals("------", checks(list));
			assertEquals("White", list.getValueAt(4, 1).toString());
			assertEquals("Varnish", list.getValueAt(5, 1).toString());
			assertEquals(0, combo.getSelectedIndex());
			list.setChecked(0, true);
			list.setChecked(5, true);
			flip(dlg).doClick();
			// the three hidden mode texts are all empty, so equal items would all report index 0:
			// distinct items let the choice be made
			combo.setModel(new DefaultComboBoxModel<Object>(new Object[] { "0", "1", "2" }));
			combo.setSelectedIndex(1);
			button(dlg, "accept").doClick();
		});
		assertFalse(dlg.isShowing());
		assertTrue(dlg.okPressed());
		assertEquals("2", dlg.getPassInfo().getID());
		// cyan is the second bit, the second spot colour the sixth
		assertEquals(MARKS | FLIP | CLEARED | FILLED | 2 | 32, dlg.getPassInfo().getValue());
		// The new pass comes back through getPassInfo() and is not added to the list, which keeps
		// its two entries.
		assertEquals(2, passes.size());
	}

	@Test
	public void existingLayerShowsItsValueAndAcceptWritesOrCancelKeepsIt() throws Exception
	{
		PassInfo top = new PassInfo("", MARKS | FLIP | FILLED | 2 | 1, "Top");
		ArrayList<PassInfo> passes = passes(new PassInfo("", 0, "Base"), top);
		EditLayerDialog dlg = open(top, passes, cmyk());
		CheckboxList list = find(dlg, CheckboxList.class).get(0);
		onEdt(() ->
		{
			assertEquals("Top", find(dlg, JTextField.class).get(0).getText());
			assertEquals("x--x", checks(list)); // cyan and black
			assertTrue(flip(dlg).isSelected());
			// Index 1 is deselect all and index 0 select all, in the order ownButtons returns
			// them.
			ownButtons(dlg).get(1).doClick();
			assertEquals("----", checks(list));
			ownButtons(dlg).get(0).doClick();
			assertEquals("xxxx", checks(list));
			find(dlg, JTextField.class).get(0).setText("Top2");
			flip(dlg).doClick();
			button(dlg, "accept").doClick();
		});
		assertTrue(dlg.okPressed());
		assertEquals("Top2", top.getID());
		// Select all gives 1 | 2 | 4 | 8 = 15 for the four inks, and FLIP is gone because the flip
		// box started selected and was clicked once.
		assertEquals(MARKS | CLEARED | 15, top.getValue());

		// A second dialog on the same pass is changed and then cancelled, so the pass keeps the ID
		// and value from the first accept.
		EditLayerDialog again = open(top, passes, cmyk());
		onEdt(() ->
		{
			find(again, JTextField.class).get(0).setText("Other");
			ownButtons(again).get(1).doClick();
			button(again, "cancel").doClick();
		});
		assertFalse(again.isShowing());
		assertFalse(again.okPressed());
		assertEquals("Top2", top.getID());
		assertEquals(MARKS | CLEARED | 15, top.getValue());
	}

	@Test
	public void duplicateNameIsRefusedAndTheDialogStaysOpen() throws Exception
	{
		EditLayerDialog dlg = open(null, passes(new PassInfo("", 0, "Base")), cmyk());
		JTextField name = find(dlg, JTextField.class).get(0);
		// "base" differs from "Base" only by case and is still refused, so the name check ignores
		// case.
		onEdt(() -> name.setText("base"));
		// The click runs later because the refusal shows a message dialog that this thread must
		// answer.
		later(() -> button(dlg, "accept").doClick());
		Window message = showingWith(MessageDialog.class);
		onEdt(() -> button(message, "accept").doClick());
		// After the message closes, the name field's text is selected so the user can type over
		// it.
		waitFor(() -> !message.isShowing() && name.getSelectedText() != null);
		assertTrue(dlg.isShowing());
		assertFalse(dlg.okPressed());
		assertEquals("base", name.getSelectedText());
	}

	@Test
	public void mediaWithoutInksShowsAMessageAndNoDialog() throws Exception
	{
		// sRGB gives no inks to list, so the constructor shows a message instead of the dialog,
		// and dlg[0] is set only once that message is answered.
		WorkflowMedia media = new WorkflowMedia("Screen", new InkConfig(ColorSpace.getInstance(ColorSpace.CS_sRGB), 0),
			null);
		EditLayerDialog[] dlg = new EditLayerDialog[1];
		later(() -> dlg[0] = new EditLayerDialog(null, null, passes(), media));
		Window message = showingWith(MessageDialog.class);
		onEdt(() -> button(message, "accept").doClick());
		waitFor(() -> dlg[0] != null);
		assertFalse(dlg[0].isShowing());
		assertFalse(dlg[0].okPressed());
	}
}
