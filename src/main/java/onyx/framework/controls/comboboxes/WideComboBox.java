package onyx.framework.controls.comboboxes;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import onyx.framework.activeobject.ActiveObjectDelegateLoop;

/**
 * This is an extension of JComboBox that implements a "wide" behavior.
 * The combo box will always grow wide to fit its contents rather than
 * being small due to a short string that was selected.  This is very
 * appropriate if the user can modify the text.  By making it wide,
 * the user is always aware of what they've typed in.
 */
public class WideComboBox extends JComboBox
{

    // Indicates whether we're laying out or not.
    private boolean layingOut = false;

    // Make us wide by default.
    private boolean wide = true;

    /**
     * Constructs a new wide combo box.
     */
    public WideComboBox()
    {
        super();
    }

    /**
     * Constructs a new wide combo box with contents.
     */
    public WideComboBox(Object[] items)
    {
        super(items);
    }

    /**
     * Constructs a new wide combo box with contents.
     */
    public WideComboBox(Vector<?> items)
    {
        super(items);
    }

    /**
     * Constructs a new wide combo box with contents from a model.
     */
    public WideComboBox(ComboBoxModel model)
    {
        super(model);
    }

    /**
     * Will return true if this combo box is wide.
     */
    public boolean isWide()
    {
        return wide;
    }

    /**
     * Sets whether the combo box should be wide or not.
     */
    public void setWide(boolean wide)
    {
        this.wide = wide;
    }

    /**
     * Overridden to set the layingOut flag so that the wide size does not
     * apply.
     */
    public void doLayout()
    {
        try
        {
            layingOut = true;
            super.doLayout();
        }
        finally
        {
            layingOut = false;
        }
    }

    /**
     * Overridden to give a wide size.
     */
    public Dimension getSize()
    {
        Dimension dim = super.getSize();
        if (!layingOut)
        {
            if (isWide())
            {
                dim.width = Math.max(dim.width, getPreferredSize().width);

                // Never get wider than the screen.
                dim.width = Math.min(dim.width, Toolkit.getDefaultToolkit()
                    .getScreenSize().width);
            }
        }
        return dim;
    }

    /**
     * A simple main method for testing.
     */
    public static void main(String[] args)
    {
        JFrame frame = new JFrame();
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        Vector values = new Vector();
        values.add(ActiveObjectDelegateLoop.decodeText(""));
        values.add(ActiveObjectDelegateLoop.decodeText(""));
        values.add(ActiveObjectDelegateLoop.decodeText(""));

        JComboBox plain = new JComboBox(values);
        plain.setAlignmentX(JComponent.LEFT_ALIGNMENT);

        JComboBox wide = new WideComboBox(values);
        wide.setAlignmentX(JComponent.LEFT_ALIGNMENT);

        JLabel label = new JLabel(ActiveObjectDelegateLoop.decodeText(""));
        label.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        panel.add(Box.createVerticalGlue());
        panel.add(label);
        panel.add(plain);
        panel.add(Box.createVerticalStrut(5));

        label = new JLabel(ActiveObjectDelegateLoop.decodeText(""));
        label.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        panel.add(label);
        panel.add(wide);
        panel.add(Box.createVerticalGlue());

        frame.add(panel);
        frame.setSize(50, 200);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setVisible(true);
    }
}
