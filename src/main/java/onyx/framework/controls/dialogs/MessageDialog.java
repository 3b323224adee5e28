package onyx.framework.controls.dialogs;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import onyx.framework.activeobject.ActiveObjectDelegateLoop;
import onyx.framework.ui.BasicDialog;
import onyx.framework.ui.OnyxApp;

/**
 * A dialog to show a simple icon and message.
 */
public class MessageDialog extends BasicDialog
    implements BasicDialog.DialogListener
{

    /**
     * Indicates message containing information.
     */
    public static final int INFORMATION_MESSAGE = 1;

    /**
     * Indicates message containing warnings.
     */
    public static final int WARNING_MESSAGE = 2;

    /**
     * Indicates message containing errors.
     */
    public static final int ERROR_MESSAGE = 0;

    /**
     * Indicates message.
     */
    public static final int PLAIN_MESSAGE = -1;

    /**
     * Creates a new dialog with the given text, title and message icon.
     * This should be used when a component cannot be provided as a parent.
     *
     * @param message The text of the message.
     * @param title The title of the dialog.
     * @param messageType Should be INFORMATION, WARNING, ERROR or PLAIN.
     */
    public MessageDialog(String message, String title, int messageType)
    {
        this(OnyxApp.getOwningFrame(), message, title, messageType, true);
    }

    /**
     * Creates a new dialog with the given text, title and message icon.
     *
     * @param message The text of the message.
     * @param title The title of the dialog.
     * @param messageType Should be INFORMATION, WARNING, ERROR or PLAIN.
     * @param modal True if the dialog should be modal.
     * @param iconsOnButtons true, if the buttons should have icons, false otherwise
     */
    public MessageDialog(String message, String title,
                         int messageType, boolean modal, boolean iconsOnButtons)
    {
        this(OnyxApp.getOwningFrame(), message, title, messageType, modal);
        setIconsOnButtons(iconsOnButtons);
    }

    /**
     * Creates a new dialog with the given text, title and message icon.
     * The dialog's parent is the OnyxApp.getOwningFrame().
     *
     * @param message The text of the message.
     * @param title The title of the dialog.
     * @param messageType Should be INFORMATION, WARNING, ERROR or PLAIN.
     * @param modal True if the dialog should be modal.
     */
    public MessageDialog(String message, String title, int messageType,
                         boolean modal)
    {
        this(OnyxApp.getOwningFrame(), message, title, messageType, modal);
    }

    /**
     * Creates a new dialog with the given text, title and message icon.
     * The dialog will center on the given component.  This dialog is modal.
     *
     * @param parent The component relative to which this dialog shall be centered.
     * @param message The text of the message.
     * @param title The title of the dialog.
     * @param messageType Should be INFORMATION, WARNING, ERROR or PLAIN.
     */
    public MessageDialog(Component parent, String message, String title,
                         int messageType)
    {
        this(parent, message, title, messageType, true);
    }

    /**
     * Creates a new dialog with the given text, title and message icon.
     * The dialog will center on the given component.
     *
     * @param parent The component relative to which this dialog shall be centered.
     * @param message The text of the message.
     * @param title The title of the dialog.
     * @param messageType Should be INFORMATION, WARNING, ERROR or PLAIN.
     * @param modal True if the dialog should be modal.
     * @param iconsOnButtons true, if the buttons should have icons, false otherwise
     */
    public MessageDialog(Component parent, String message, String title,
                         int messageType, boolean modal, boolean iconsOnButtons)
    {
        this(parent, message, title, messageType, modal);
        setIconsOnButtons(iconsOnButtons);
    }

    /**
     * Creates a new dialog with the given text, title and message icon.
     * The dialog will center on the given component.
     *
     * @param parent The component relative to which this dialog shall be centered.
     * @param message The text of the message.
     * @param title The title of the dialog.
     * @param messageType Should be INFORMATION, WARNING, ERROR or PLAIN.
     * @param modal True if the dialog should be modal.
     */
    public MessageDialog(Component parent, String message, String title,
                         int messageType, boolean modal)
    {
        super(parent, modal);

        // Without a parent, center the dialog.
        if (parent == null)
        {
            super.setPosition(BasicDialog.WindowPosition.CENTER);
        }
        setTitle(title);

        String[] msgs = null;
        if (message != null)
        {
            msgs = message.split(ActiveObjectDelegateLoop.decodeText(""));
        }
        else
        {
            msgs = new String[0];
        }

        JPanel base = new JPanel();
        base.setLayout(new BoxLayout(base, BoxLayout.X_AXIS));
        base.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        // Get the icon, if appropriate.
        Icon icon;

        switch (messageType)
        {
            case ERROR_MESSAGE:
            {
                icon = UIManager.getIcon(ActiveObjectDelegateLoop.decodeText(""));
                base.add(new JLabel(icon));
                base.add(Box.createHorizontalStrut(10));
                break;
            }
            case INFORMATION_MESSAGE:
            {
                icon = UIManager.getIcon(ActiveObjectDelegateLoop.decodeText(""));
                base.add(new JLabel(icon));
                base.add(Box.createHorizontalStrut(10));
                break;
            }
            case WARNING_MESSAGE:
            {
                icon = UIManager.getIcon(ActiveObjectDelegateLoop.decodeText(""));
                base.add(new JLabel(icon));
                base.add(Box.createHorizontalStrut(10));
                break;
            }
        }

        JPanel msgPanel = new JPanel();
        msgPanel.setLayout(new BoxLayout(msgPanel, BoxLayout.Y_AXIS));
        msgPanel.setAlignmentX(JComponent.CENTER_ALIGNMENT);

        for (String next : msgs)
        {
            msgPanel.add(new JLabel(next));
            msgPanel.add(Box.createVerticalStrut(2));
        }

        base.add(msgPanel);

        setView(base);

        // Show the accept button.
        super.setAcceptVisible(true);
        setDefaultButton(0);

        setListener(this);
        pack();
    }

    /**
     * Creates a new dialog that may also show the cancel button.
     *
     * @param message The text of the message.
     * @param title The title of the dialog.
     * @param messageType Should be INFORMATION, WARNING, ERROR or PLAIN.
     * @param modal True if the dialog should be modal.
     * @param iconsOnButtons true, if the buttons should have icons, false otherwise
     * @param cancelVisible true, if the cancel button should be visible, false otherwise
     */
    public MessageDialog(String message, String title,
                         int messageType, boolean modal, boolean iconsOnButtons, boolean cancelVisible)
    {
        this(message, title, messageType, modal, iconsOnButtons);
        super.setCancelVisible(cancelVisible);
    }

    /**
     * Overridden to make visible.
     *
     * @param listener The new dialog listener.
     */
    public void setListener(BasicDialog.DialogListener listener)
    {
        super.setListener(listener);
    }

    /**
     * Overridden to make visible.
     * @param position The new position of the window.
     */
    public void setPosition(BasicDialog.WindowPosition position)
    {
        super.setPosition(position);
    }

    /**
     * Does nothing.
     * @param visible Not used.
     */
    public void setAcceptVisible(boolean visible)
    {

    }

    /**
     * Does nothing.
     * @param visible Not used.
     */
    public void setCancelVisible(boolean visible)
    {

    }

    /**
     * Does nothing.
     * @param visible Not used.
     */
    public void setHelpVisible(boolean visible)
    {

    }

    /**
     * Disposes the message dialog window when the accept button is clicked.
     */
    public void accept()
    {
        dispose();
    }

    /**
     * Does nothing.
     */
    public void cancel()
    {

    }

    /**
     * Does nothing.
     */
    public void help()
    {

    }

}
