/*
 * Standard dialog with a view in the centre and a right-aligned row of Accept, Cancel and Help
 * buttons below it, all hidden at first. Subclasses set the view, listener, position and visible
 * buttons before showing it. Each button sends its action command to actionPerformed, which passes
 * it to the DialogListener and may dispose the dialog. The first setVisible(true) packs the dialog
 * if it has no width yet, and places it only once.
 */
package onyx.framework.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * The framework's standard dialog: a view above Accept, Cancel and Help buttons, whose actions go to
 * a DialogListener. The buttons are hidden until a subclass shows them.
 */
public class BasicDialog extends JDialog implements ActionListener
{
	/**
	 * Receives the actions of the dialog's buttons.
	 */
	public interface DialogListener
	{
		void accept();

		void cancel();

		void help();
	}

	/**
	 * Where the dialog opens: CENTER is the middle of the screen, otherwise it opens over its parent.
	 */
	public enum WindowPosition
	{
		CENTER
	}

	/**
	 * These action commands tell the three buttons apart in actionPerformed.
	 */
	private static final String ACCEPT = "accept";

	private static final String CANCEL = "cancel";

	private static final String HELP = "help";

	/**
	 * The blank placeholder shown on the buttons when icons are asked for.
	 */
	private static final ImageIcon BLANK_ICON = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));

	private final Component parent;

	private final JButton[] buttons;

	private JComponent view;

	private DialogListener listener;

	private WindowPosition position;

	/**
	 * When true, every button action disposes the dialog after the listener has run.
	 */
	private boolean disposeOnAction = false;

	/**
	 * Set at the first showing, so later showings keep the place the dialog was moved to.
	 */
	private boolean placed = false;

	/**
	 * Creates a dialog owned by the application's frame.
	 *
	 * @param modal true if the dialog blocks until it is closed
	 */
	public BasicDialog(boolean modal)
	{
		this(OnyxApp.getOwningFrame(), modal);
	}

	/**
	 * Creates a dialog that opens over the given component.
	 *
	 * @param parent the component the dialog belongs to, may be null
	 * @param modal true if the dialog blocks until it is closed
	 */
	public BasicDialog(Component parent, boolean modal)
	{
		// The owner is the parent itself if it is a window, otherwise the parent's window
		// ancestor, and no owner for null. A non-modal request gives a modeless dialog.
		super(parent instanceof Window ? (Window) parent : parent == null ? null : SwingUtilities.getWindowAncestor(parent),
			modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
		this.parent = parent;

		// This order fixes the indexes that the setters and setDefaultButton rely on: 0 accept, 1
		// cancel, 2 help. The texts come from the look and feel's option pane and file chooser
		// labels.
		buttons = new JButton[] {createButton(UIManager.getString("OptionPane.okButtonText"), ACCEPT),
			createButton(UIManager.getString("OptionPane.cancelButtonText"), CANCEL),
			createButton(UIManager.getString("FileChooser.helpButtonText"), HELP)};

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		for (JButton button : buttons)
		{
			buttonPanel.add(button);
		}
		// The BorderLayout lets setView put the view in CENTER, above the buttons in SOUTH.
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
	}

	private JButton createButton(String text, String command)
	{
		JButton button = new JButton(text);
		button.setActionCommand(command);
		button.addActionListener(this);
		button.setVisible(false);
		return button;
	}

	/**
	 * @return the window of this dialog, to own the dialogs it opens
	 */
	public JDialog getDialog()
	{
		return this;
	}

	/**
	 * Puts the component in the dialog above its buttons, in place of the former view.
	 */
	public void setView(JComponent view)
	{
		// Removing the former view first keeps a single component in the CENTER area.
		if (this.view != null)
		{
			getContentPane().remove(this.view);
		}
		this.view = view;
		getContentPane().add(view, BorderLayout.CENTER);
	}

	public void setAcceptVisible(boolean visible)
	{
		buttons[0].setVisible(visible);
	}

	public void setCancelVisible(boolean visible)
	{
		buttons[1].setVisible(visible);
	}

	public void setHelpVisible(boolean visible)
	{
		buttons[2].setVisible(visible);
	}

	public void setAcceptText(String text)
	{
		buttons[0].setText(text);
	}

	public void setCancelText(String text)
	{
		buttons[1].setText(text);
	}

	public void enableAcceptButton(boolean enable)
	{
		buttons[0].setEnabled(enable);
	}

	public void enableCancelButton(boolean enable)
	{
		buttons[1].setEnabled(enable);
	}

	/**
	 * Makes the button that Enter presses: 0 accept, 1 cancel, 2 help.
	 */
	public void setDefaultButton(int index)
	{
		// An index outside 0 to 2 throws ArrayIndexOutOfBoundsException.
		getRootPane().setDefaultButton(buttons[index]);
	}

	/**
	 * Shows a blank placeholder icon on the buttons, or no icon.
	 */
	public void setIconsOnButtons(boolean icons)
	{
		for (JButton button : buttons)
		{
			button.setIcon(icons ? BLANK_ICON : null);
		}
	}

	/**
	 * @param operation what closing the window does, as JDialog's setDefaultCloseOperation takes it
	 */
	public void setCloseOperation(int operation)
	{
		setDefaultCloseOperation(operation);
	}

	/**
	 * @param dispose true if the dialog is disposed after each button's action
	 */
	public void setDisposeOnAction(boolean dispose)
	{
		disposeOnAction = dispose;
	}

	protected void setListener(DialogListener listener)
	{
		this.listener = listener;
	}

	protected void setPosition(WindowPosition position)
	{
		this.position = position;
	}

	/**
	 * Shows or hides the dialog; a modal one blocks until it is closed.
	 */
	public void showDialog(boolean show)
	{
		setVisible(show);
	}

	/**
	 * Sizes the dialog if it has no size yet and places it the first time it is shown.
	 */
	@Override
	public void setVisible(boolean visible)
	{
		if (visible)
		{
			// A width of zero means no size was set, so pack sizes the dialog to its view and
			// buttons. A size set before showing is kept.
			if (getWidth() == 0)
			{
				pack();
			}
			if (!placed)
			{
				placed = true;
				// A null argument to setLocationRelativeTo centres the dialog on the screen. With
				// no position set, the dialog opens over its parent component.
				setLocationRelativeTo(position == WindowPosition.CENTER ? null : parent);
			}
		}
		super.setVisible(visible);
	}

	/**
	 * Hands the buttons' actions to the listener.
	 */
	public void actionPerformed(ActionEvent e)
	{
		String command = e.getActionCommand();
		// Events with any other command are ignored completely, and the dialog is not disposed for
		// them.
		if (!ACCEPT.equals(command) && !CANCEL.equals(command) && !HELP.equals(command))
		{
			return;
		}
		if (listener != null)
		{
			if (ACCEPT.equals(command))
			{
				listener.accept();
			}
			else if (CANCEL.equals(command))
			{
				listener.cancel();
			}
			else
			{
				listener.help();
			}
		}
		// Disposal also happens when no listener is set.
		if (disposeOnAction)
		{
			dispose();
		}
	}
}
