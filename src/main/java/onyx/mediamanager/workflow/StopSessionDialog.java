/*
 * Offers save, discard and cancel as buttons in a modal dialog; each button records its choice and
 * disposes the dialog. The caller reads getSelection after the dialog closes, and closing it any
 * other way leaves CANCEL.
 */
package onyx.mediamanager.workflow;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import onyx.framework.ui.BasicDialog;

/**
 * Asks whether the session of a stopped workflow is saved, discarded or goes on
 */
public class StopSessionDialog extends BasicDialog
{
	/**
	 * The choice made in the dialog; CANCEL where it was closed
	 */
	public enum Selection
	{
		SAVE,
		DISCARD,
		CANCEL
	}

	private Selection selection = Selection.CANCEL;

	/**
	 * Creates the modal dialog.
	 * @param parent the dialog it opens over
	 * @param title the title of the dialog
	 * @param message the question
	 * @param save the text of the save button
	 * @param discard the text of the discard button
	 * @param cancel the text of the cancel button
	 */
	public StopSessionDialog(JDialog parent, String title, String message, String save, String discard, String cancel)
	{
		super(parent, true);
		setTitle(title);
		JLabel label = new JLabel(message);
		// The 12-pixel empty border keeps the question off the dialog's edges.
		label.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(createButton(save, Selection.SAVE));
		buttons.add(createButton(discard, Selection.DISCARD));
		// The buttons run left to right in this order, aligned to the right by the FlowLayout.
		buttons.add(createButton(cancel, Selection.CANCEL));
		JPanel view = new JPanel(new BorderLayout());
		view.add(label, BorderLayout.CENTER);
		view.add(buttons, BorderLayout.SOUTH);
		setView(view);
	}

	private JButton createButton(String text, final Selection choice)
	{
		JButton button = new JButton(text);
		button.addActionListener(e -> {
			selection = choice;
			// Disposing ends the modal wait, so the code that showed the dialog goes on and can
			// read the choice.
			dispose();
		});
		return button;
	}

	/**
	 * @return the choice made, CANCEL where the dialog was closed without one
	 */
	public Selection getSelection()
	{
		return selection;
	}
}
