package onyx.framework.controls.dialogs;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;

import onyx.framework.activeobject.ActiveObjectDelegateLoop;
import onyx.framework.controls.HTMLLabel;
import onyx.framework.localization.LanguageResourceKey;
import onyx.framework.localization.ResourceProvider;
import onyx.framework.ui.BasicDialog;

/**
 * Simple dialog that asks yes/no or ok/cancel with an icon and html formatted text.
 */
@LanguageResourceKey("framework/controls/dialogs")
public class ConfirmDialog extends BasicDialog
    implements BasicDialog.DialogListener
{

    /**
     * Constant for yes/no option.
     */
    public static final int YES_NO_OPTION = 0;

    /**
     * Constant for ok/cancel.
     */
    public static final int OK_CANCEL_OPTION = 2;

    /**
     * The check box used when asking whether the user should be asked about this
     * dialog in the future.
     */
    private JCheckBox dontShow;

    /**
     * Keeps track of whether the yes button was pressed.
     */
    private boolean yesPressed = false;

    /**
     * Creates a new confirm dialog with Yes/No or Ok/Cancel responses.
     *
     * @param modal Whether the dialog should be modal.
     * @param title The title of the dialog.
     * @param message The message in the dialog formatted in html.
     * @param showDontShow True if the "Don't show again" checkbox should be shown.
     * @param optionType Should be YES_NO_OPTION or OK_CANCEL_OPTION
     */
    public ConfirmDialog(boolean modal, String title, String message, boolean showDontShow, int optionType)
    {
        this(modal, title, message, showDontShow);

        if (optionType == OK_CANCEL_OPTION)
        {
            setAcceptText(getString(ActiveObjectDelegateLoop.decodeText("")));
            setCancelText(getString(ActiveObjectDelegateLoop.decodeText("")));
        }

    }

    /**
     * Creates a new confirm dialog with Yes/No responses.
     *
     * @param modal Whether the dialog should be modal.
     * @param title The title of the dialog.
     * @param message The message in the dialog formatted in html.
     * @param showDontShow True if the "Don't show again" checkbox should be shown.
     */
    public ConfirmDialog(boolean modal, String title, String message, boolean showDontShow)
    {
        super(modal);
        setTitle(title);

        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        mainPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
            BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        mainPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);

        Icon icon = UIManager.getIcon(ActiveObjectDelegateLoop.decodeText(""));
        JLabel msg = new HTMLLabel(message, icon, SwingConstants.LEFT);
        msg.setAlignmentX(JComponent.LEFT_ALIGNMENT);

        dontShow = new JCheckBox(getString(ActiveObjectDelegateLoop.decodeText("")));
        dontShow.setFocusable(false);
        dontShow.setAlignmentX(JComponent.LEFT_ALIGNMENT);

        mainPanel.add(msg);
        if (showDontShow)
        {
            mainPanel.add(Box.createVerticalStrut(10));
            mainPanel.add(dontShow);
        }
        mainPanel.add(Box.createVerticalStrut(10));

        setView(mainPanel);
        super.setAcceptVisible(true);
        super.setCancelVisible(true);
        setDefaultButton(0);

        // Set our custom text.
        setAcceptText(getString(ActiveObjectDelegateLoop.decodeText("")));
        setCancelText(getString(ActiveObjectDelegateLoop.decodeText("")));
        setIconsOnButtons(false);

        setListener(this);
        pack();
    }

    /**
     * Will return true if Yes pressed, false otherwise.
     * @return True if Yes pressed, false otherwise.
     */
    public boolean yesPressed()
    {
        return yesPressed;
    }

    /**
     * Will return true if the check box was selected.
     * @return True if the check box was selected.
     */
    public boolean dontShowSelected()
    {
        return dontShow.isSelected();
    }

    /**
     * Handle Yes button.
     */
    public void accept()
    {
        yesPressed = true;
        dispose();
    }

    /**
     * Handles No button.
     */
    public void cancel()
    {
        yesPressed = false;
        dispose();
    }

    /**
     * Help button is ignored.
     */
    public void help()
    {
        // Not used.
    }

    /**
     * Sets accept visible.  That can't happen.
     */
    public void setAcceptVisible(boolean visible)
    {

    }

    /**
     * Sets the cancel visible.  This cannot be used.
     */
    public void setCancelVisible(boolean visible)
    {

    }

    /**
     * Sets the help visible.  Cannot be used here.
     */
    public void setHelpVisible(boolean visible)
    {

    }

    /**
     * Returns the specific string from the resource bundle.
     * @param key The key to the string.
     * @return The actual string for the specified key.
     */
    public static String getString(String key)
    {
        return ResourceProvider.Factory.getInstance().getString(
            ConfirmDialog.class, key);
    }
}
