/*
 * Shows a dialog for editing one print pass (a layer): its name, the ink channels it uses, a flip
 * flag and one of three printing modes, all packed into the pass's integer value. The constructor
 * creates a new pass with a unique name when none is given. It then builds the channel list from
 * the media's ink color space plus any spot colors, preselects every control from the existing
 * value bits, and shows the dialog. accept checks the name against the other passes, rebuilds the
 * value from the kept 0x8000000 bit, the flip and mode flags and each checked channel mask, and
 * writes name and value back into the same PassInfo. Callers then read okPressed and getPassInfo.
 */
package onyx.mediamanager.controls;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.color.ColorSpace;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import onyx.framework.color.colorspace.CMYColorSpace;
import onyx.framework.color.colorspace.CMYKBColorSpace;
import onyx.framework.color.colorspace.CMYKColorSpace;
import onyx.framework.color.colorspace.CMYKGBColorSpace;
import onyx.framework.color.colorspace.CMYKGColorSpace;
import onyx.framework.color.colorspace.CMYKOBColorSpace;
import onyx.framework.color.colorspace.CMYKOColorSpace;
import onyx.framework.color.colorspace.CMYKOGBColorSpace;
import onyx.framework.color.colorspace.CMYKOGColorSpace;
import onyx.framework.color.colorspace.CMYKORBColorSpace;
import onyx.framework.color.colorspace.CMYKORColorSpace;
import onyx.framework.color.colorspace.CMYKRBColorSpace;
import onyx.framework.color.colorspace.CMYKRColorSpace;
import onyx.framework.color.colorspace.CMYKRGBColorSpace;
import onyx.framework.color.colorspace.CMYKRGColorSpace;
import onyx.framework.color.colorspace.KColorSpace;
import onyx.framework.color.colorspace.OnxColorSpace;
import onyx.framework.color.colorspace.SpotColorSpace;
import onyx.framework.color.spotcolor.SpotDefinition;
import onyx.framework.controls.checkboxes.CheckboxList;
import onyx.framework.controls.dialogs.MessageDialog;
import onyx.framework.controls.layout.StackedBorderLayout;
import onyx.framework.localization.LanguageResourceKey;
import onyx.framework.localization.ResourceProvider;
import onyx.framework.ui.BasicDialog;
import onyx.framework.activeobject.ActiveObjectDelegateLoop;
import onyx.printer.ColorInfo;
import onyx.printer.IMedia;
import onyx.printer.PassInfo;

/**
 * Class-level resource key; getString looks up every label text under this class.
 */
@LanguageResourceKey("mediamanager/controls")
public class EditLayerDialog extends BasicDialog implements BasicDialog.DialogListener
{
    /**
     * The pass being edited: either the caller's object or one built in the constructor. accept
     * changes it in place rather than returning a copy.
     */
    private PassInfo passInfo;
    /**
     * All existing passes, used only for the name checks; it may contain passInfo itself, which
     * accept skips by identity.
     */
    private ArrayList<PassInfo> passInfoList;
    /**
     * Channel rows in the same order as the checkbox rows, so row i of colorList maps to
     * colorItemList.get(i).getMask() when accept rebuilds the value.
     */
    private Vector<ColorItem> colorItemList;

    private JTextField layerName;
    private JButton selectAllButton;
    private JButton deselectAllButton;
    private JCheckBox flipLayerButton;
    private CheckboxList colorList;
    private JComboBox printingCombo;

    /**
     * Set only by accept after the name check passes; stays false after cancel or when the
     * constructor returns early without showing the dialog.
     */
    private boolean okPressed = false;
    /**
     * Bits of the original value that survive the edit. Only the 0x8000000 bit is kept; accept
     * starts from it and adds everything else back from the controls.
     */
    private int marks;

    /**
     * passInfo may be null, in which case a new pass is created; passInfos must not be null
     * because it is iterated here for a null passInfo and always in accept.
     */
    public EditLayerDialog(Component parent, PassInfo passInfo, ArrayList<PassInfo> passInfos, IMedia media)
    {
        super(parent, true);

        setTitle(getString(ActiveObjectDelegateLoop.decodeText("")));

        setIconsOnButtons(false);
        setResizable(true);
        setAcceptVisible(true);
        setCancelVisible(true);
        setDefaultButton(0);
        setDisposeOnAction(false);
        setListener(this);

        this.passInfoList = passInfos;
        // With no pass given, pick a name that no entry in passInfos already uses, comparing
        // without regard to case.
        if (passInfo == null)
        {
            String layerNameBase = getString(ActiveObjectDelegateLoop.decodeText(""));
            String layerName = layerNameBase;
            int layerCount = 1;

            boolean uniqueName = false;

            // Append a counter until no other pass uses the name
            while (!uniqueName)
            {
                // Each round assumes the candidate is free until some pass matches it.
                uniqueName = true;

                for (PassInfo test : passInfos)
                    if (test.getID().compareToIgnoreCase(layerName) == 0)
                        uniqueName = false;

                // Example: if the base name and the first numbered name are both taken, round one
                // moves to the name ending in 1, round two to the one ending in 2, and round three
                // finds it free and stops.
                if (!uniqueName)
                    layerName = layerNameBase + ActiveObjectDelegateLoop.decodeText("") + layerCount++;
            }

            // A new pass starts with the 0x8000000 bit and CLEARED set and no channel bits, so the
            // printing combo starts at index 0 and every channel row starts unchecked.
            passInfo = new PassInfo(ActiveObjectDelegateLoop.decodeText(""), 0x8000000 | PassInfo.CLEARED, layerName);
        }

        // Copy the value and mask it down to the one bit accept keeps, so old flip, mode and
        // channel bits do not leak into the result.
        marks = passInfo.getValue();
        marks &= 0x8000000;

        this.passInfo = passInfo;

        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
        panel.setLayout(new StackedBorderLayout());

        JLabel nameLabel = new JLabel(getString(ActiveObjectDelegateLoop.decodeText("")));
        nameLabel.setAlignmentX(Component.LEFT_ALIGNMENT);

        // The name field starts with the pass's current ID, which is either the existing name or
        // the unique one chosen above.
        layerName = new JTextField(passInfo.getID());

        JPanel namePanel = new JPanel();
        namePanel.setLayout(new BoxLayout(namePanel, BoxLayout.X_AXIS));
        namePanel.add(layerName);
        namePanel.add(Box.createHorizontalGlue());

        JLabel colorsLabel = new JLabel(getString(ActiveObjectDelegateLoop.decodeText("")));
        colorsLabel.setAlignmentX(Component.LEFT_ALIGNMENT);

        JPanel colorPanel = new JPanel();
        colorPanel.setLayout(new StackedBorderLayout());
        colorPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

        JPanel listPanel = new JPanel();
        listPanel.setLayout(new StackedBorderLayout());

        // Rows are filled later, after the color space has been inspected; an empty list makes the
        // constructor return before showing anything.
        colorList = new CheckboxList();

        JScrollPane listScroll = new JScrollPane(colorList);
        // Fixed preferred size so the scroll pane does not grow with the number of channel rows.
        listScroll.setPreferredSize(new Dimension(150, 180));
        listPanel.add(listScroll, ActiveObjectDelegateLoop.decodeText(""));

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 0));

        selectAllButton = createButton(getString(ActiveObjectDelegateLoop.decodeText("")));
        deselectAllButton = createButton(getString(ActiveObjectDelegateLoop.decodeText("")));

        flipLayerButton = new JCheckBox(getString(ActiveObjectDelegateLoop.decodeText("")));
        // The flip checkbox is only read in accept; its events reach actionPerformed and pass
        // through to the superclass.
        flipLayerButton.addActionListener(this);

        // Preselect the flip box from the pass's current flag.
        flipLayerButton.setSelected(passInfo.isFlipped());

        // Use the widest of the three preferred widths for all three controls so the column lines
        // up; the height comes from the select button.
        Dimension buttonSize = selectAllButton.getPreferredSize();
        buttonSize.width = Math.max(buttonSize.width, deselectAllButton.getPreferredSize().width);
        buttonSize.width = Math.max(buttonSize.width, flipLayerButton.getPreferredSize().width);

        setButtonSize(selectAllButton, buttonSize);
        setButtonSize(deselectAllButton, buttonSize);
        setButtonSize(flipLayerButton, buttonSize);

        buttonPanel.add(Box.createVerticalGlue());
        buttonPanel.add(selectAllButton);
        buttonPanel.add(Box.createVerticalStrut(10));
        buttonPanel.add(deselectAllButton);
        buttonPanel.add(Box.createVerticalGlue());
        buttonPanel.add(flipLayerButton);

        colorPanel.add(listPanel, ActiveObjectDelegateLoop.decodeText(""));
        colorPanel.add(buttonPanel, ActiveObjectDelegateLoop.decodeText(""));

        JLabel printingLabel = new JLabel(getString(ActiveObjectDelegateLoop.decodeText("")));
        printingLabel.setAlignmentX(Component.LEFT_ALIGNMENT);

        printingCombo = new JComboBox();
        printingCombo.setAlignmentX(Component.LEFT_ALIGNMENT);
        printingCombo.addItem(getString(ActiveObjectDelegateLoop.decodeText("")));
        printingCombo.addItem(getString(ActiveObjectDelegateLoop.decodeText("")));
        printingCombo.addItem(getString(ActiveObjectDelegateLoop.decodeText("")));
        // Index 0 is the default. The three indices map to CLEARED, CLEARED plus FILLED, and
        // FILLED, matching the mapping in accept.
        printingCombo.setSelectedIndex(0);

        // Both flags give index 1 and FILLED alone gives index 2; any other value, including
        // CLEARED alone or neither flag, leaves index 0.
        if (passInfo.isCleared() && passInfo.isFilled()) printingCombo.setSelectedIndex(1);
        else if (passInfo.isFilled()) printingCombo.setSelectedIndex(2);

        panel.add(nameLabel, ActiveObjectDelegateLoop.decodeText(""));
        panel.add(namePanel, ActiveObjectDelegateLoop.decodeText(""));
        panel.add(Box.createVerticalStrut(15), ActiveObjectDelegateLoop.decodeText(""));
        panel.add(colorsLabel, ActiveObjectDelegateLoop.decodeText(""));
        panel.add(colorPanel, ActiveObjectDelegateLoop.decodeText(""));
        panel.add(Box.createVerticalStrut(15), ActiveObjectDelegateLoop.decodeText(""));
        panel.add(printingLabel, ActiveObjectDelegateLoop.decodeText(""));
        panel.add(printingCombo, ActiveObjectDelegateLoop.decodeText(""));

        // Rows are added in display order; each row carries its own mask bit, and its initial
        // check state is read from the same bit of the pass value.
        colorItemList = new Vector<ColorItem>();

        // The channels offered depend on the media's ink configuration; a color space that is not
        // an OnxColorSpace adds no rows and leads to the error path below.
        ColorSpace cs = media.getInkConfig().getCompatibleColorSpace();

        if (cs instanceof OnxColorSpace)
        {
            OnxColorSpace ocs = (OnxColorSpace) cs;

            SpotColorSpace sp = null;
            // A spot color space wraps a process space: the process channels come from the backing
            // space, and the spot channels are appended afterwards.
            if (ocs instanceof SpotColorSpace)
            {
                sp = (SpotColorSpace) ocs;
                ocs = sp.getBackingColorSpace();
            }

            // A single-channel space gets one row on bit 1.
            if (ocs instanceof KColorSpace)
            {
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 1, (passInfo.getValue() & 1) != 0));
            }

            // Three channels on bits 1, 2 and 4, listed in bit order; the next free bit for spot
            // colors is 8.
            if (ocs instanceof CMYColorSpace)
            {
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 1, (passInfo.getValue() & 1) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 2, (passInfo.getValue() & 2) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 4, (passInfo.getValue() & 4) != 0));
            } else if (ocs instanceof CMYKColorSpace)
            {
                // For four or more channels the row order differs from the bit order: bits 2, 4
                // and 8 come first and bit 1 is listed fourth, so never derive a mask from a row
                // index.
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 2, (passInfo.getValue() & 2) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 4, (passInfo.getValue() & 4) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 8, (passInfo.getValue() & 8) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 1, (passInfo.getValue() & 1) != 0));
            } else if (ocs instanceof CMYKRColorSpace)
            {
                // Five-channel spaces add bit 0x10 after the four base rows; the next free bit is
                // 0x20.
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 2, (passInfo.getValue() & 2) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 4, (passInfo.getValue() & 4) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 8, (passInfo.getValue() & 8) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 1, (passInfo.getValue() & 1) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 16, (passInfo.getValue() & 0x10) != 0));
            } else if (ocs instanceof CMYKOColorSpace)
            {
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 2, (passInfo.getValue() & 2) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 4, (passInfo.getValue() & 4) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 8, (passInfo.getValue() & 8) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 1, (passInfo.getValue() & 1) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 16, (passInfo.getValue() & 0x10) != 0));
            } else if (ocs instanceof CMYKGColorSpace)
            {
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 2, (passInfo.getValue() & 2) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 4, (passInfo.getValue() & 4) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 8, (passInfo.getValue() & 8) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 1, (passInfo.getValue() & 1) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 16, (passInfo.getValue() & 0x10) != 0));
            } else if (ocs instanceof CMYKBColorSpace)
            {
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 2, (passInfo.getValue() & 2) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 4, (passInfo.getValue() & 4) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 8, (passInfo.getValue() & 8) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 1, (passInfo.getValue() & 1) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 16, (passInfo.getValue() & 0x10) != 0));
            } else if (ocs instanceof CMYKGBColorSpace)
            {
                // Six-channel spaces add bits 0x10 and 0x20; the next free bit is 0x40.
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 2, (passInfo.getValue() & 2) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 4, (passInfo.getValue() & 4) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 8, (passInfo.getValue() & 8) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 1, (passInfo.getValue() & 1) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 16, (passInfo.getValue() & 0x10) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 32, (passInfo.getValue() & 0x20) != 0));
            } else if (ocs instanceof CMYKOBColorSpace)
            {
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 2, (passInfo.getValue() & 2) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 4, (passInfo.getValue() & 4) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 8, (passInfo.getValue() & 8) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 1, (passInfo.getValue() & 1) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 16, (passInfo.getValue() & 0x10) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 32, (passInfo.getValue() & 0x20) != 0));
            } else if (ocs instanceof CMYKORColorSpace)
            {
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 2, (passInfo.getValue() & 2) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 4, (passInfo.getValue() & 4) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 8, (passInfo.getValue() & 8) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 1, (passInfo.getValue() & 1) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 16, (passInfo.getValue() & 0x10) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 32, (passInfo.getValue() & 0x20) != 0));
            } else if (ocs instanceof CMYKOGColorSpace)
            {
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 2, (passInfo.getValue() & 2) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 4, (passInfo.getValue() & 4) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 8, (passInfo.getValue() & 8) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 1, (passInfo.getValue() & 1) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 16, (passInfo.getValue() & 0x10) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 32, (passInfo.getValue() & 0x20) != 0));
            } else if (ocs instanceof CMYKRBColorSpace)
            {
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 2, (passInfo.getValue() & 2) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 4, (passInfo.getValue() & 4) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 8, (passInfo.getValue() & 8) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 1, (passInfo.getValue() & 1) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 16, (passInfo.getValue() & 0x10) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 32, (passInfo.getValue() & 0x20) != 0));
            } else if (ocs instanceof CMYKRGColorSpace)
            {
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 2, (passInfo.getValue() & 2) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 4, (passInfo.getValue() & 4) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 8, (passInfo.getValue() & 8) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 1, (passInfo.getValue() & 1) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 16, (passInfo.getValue() & 0x10) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 32, (passInfo.getValue() & 0x20) != 0));
            } else if (ocs instanceof CMYKOGBColorSpace)
            {
                // Seven-channel spaces add bits 0x10, 0x20 and 0x40; the next free bit is 0x80.
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 2, (passInfo.getValue() & 2) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 4, (passInfo.getValue() & 4) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 8, (passInfo.getValue() & 8) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 1, (passInfo.getValue() & 1) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 16, (passInfo.getValue() & 0x10) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 32, (passInfo.getValue() & 0x20) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 64, (passInfo.getValue() & 0x40) != 0));
            } else if (ocs instanceof CMYKRGBColorSpace)
            {
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 2, (passInfo.getValue() & 2) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 4, (passInfo.getValue() & 4) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 8, (passInfo.getValue() & 8) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 1, (passInfo.getValue() & 1) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 16, (passInfo.getValue() & 0x10) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 32, (passInfo.getValue() & 0x20) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 64, (passInfo.getValue() & 0x40) != 0));
            } else if (ocs instanceof CMYKORBColorSpace)
            {
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 2, (passInfo.getValue() & 2) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 4, (passInfo.getValue() & 4) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 8, (passInfo.getValue() & 8) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 1, (passInfo.getValue() & 1) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 16, (passInfo.getValue() & 0x10) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 32, (passInfo.getValue() & 0x20) != 0));
                colorItemList.add(new ColorItem(ActiveObjectDelegateLoop.decodeText(""), 64, (passInfo.getValue() & 0x40) != 0));
            }

            if (sp != null)
            {
                // Offer no more spot channels than both the color space and the media's color info
                // report; without color info no spot rows are added.
                int spotCount = sp.getNumSpotColors();

                ColorInfo ci = media.getColorInfo();
                if (ci != null)
                {
                    spotCount = Math.min(spotCount, ci.getNumSpotColors());

                    if (spotCount > 0)
                    {
                        ArrayList<SpotDefinition> spotList = ci.getSpotDefinitions();
                        for (int i = 0; i < spotCount; i++)
                        {
                            SpotDefinition def = spotList.get(i);
                            // Each spot color takes the next free mask bit
                            int mask = 1 << colorItemList.size();
                            // Because the rows above fill bits 1 upward with no gaps, the list
                            // size is the next free bit. Example: a four-channel backing space
                            // gives 4 rows, so the first spot gets 1 << 4 = 16 and the second 32.
                            colorItemList.add(new ColorItem(def.getName(), mask, (passInfo.getValue() & mask) != 0));
                        }
                    }
                }
            }
        }

        // With no channels to choose from, show an error and leave before setView and setVisible;
        // the dialog is never shown and okPressed stays false.
        if (colorItemList.size() == 0)
        {
            new MessageDialog(getString(ActiveObjectDelegateLoop.decodeText("")), ActiveObjectDelegateLoop.decodeText(""), MessageDialog.ERROR_MESSAGE, true, false).setVisible(true);
            return;
        }

        // The rows display each ColorItem's toString text; check states are set separately below.
        colorList.setListData(colorItemList);

        // ColorItem does not override equals, so indexOf matches by identity and returns each
        // item's own row.
        for (ColorItem item : colorItemList)
            colorList.setChecked(colorItemList.indexOf(item), item.isChecked());

        // Showing the dialog is the constructor's last step; results are read through okPressed
        // and getPassInfo after it closes.
        setView(panel);
        setVisible(true);
    }

    /**
     * Returns the edited pass; for a null constructor argument this is the newly created object,
     * which is not added to passInfoList here.
     */
    public PassInfo getPassInfo()
    {
        return passInfo;
    }

    public boolean okPressed()
    {
        return okPressed;
    }

    /**
     * Resolves a localized string for this class through the shared resource provider.
     */
    private String getString(String key)
    {
        return ResourceProvider.Factory.getInstance().getString(getClass(), key);
    }

    private JButton createButton(String text)
    {
        JButton button = new JButton(text);
        button.addActionListener(this);
        return button;
    }

    /**
     * Sets preferred, current, minimum and maximum size so the vertical BoxLayout keeps all three
     * controls at exactly the shared width.
     */
    private void setButtonSize(AbstractButton button, Dimension size)
    {
        button.setPreferredSize(size);
        button.setSize(size);
        button.setMaximumSize(size);
        button.setMinimumSize(size);
    }

    /**
     * Select all and deselect all change every row and then refresh the list so the new check
     * marks are painted. Any other source, including the flip checkbox, goes to the superclass
     * handler.
     */
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == selectAllButton)
        {
            for (int i = 0; i < colorList.getRowCount(); i++)
                colorList.setChecked(i, true);
            colorList.updateUI();
        } else if (e.getSource() == deselectAllButton)
        {
            for (int i = 0; i < colorList.getRowCount(); i++)
                colorList.setChecked(i, false);
            colorList.updateUI();
        } else super.actionPerformed(e);
    }

    /**
     * Runs when the user confirms. A duplicate name shows an error and returns with the dialog
     * still open; only a unique name commits the changes and closes it.
     */
    public void accept()
    {
        String name = layerName.getText();

        boolean uniqueName = true;

        // The identity test lets an existing pass keep its own name. A new pass is not in the
        // list, so it is compared against every entry, again ignoring case.
        for (PassInfo test : passInfoList)
            if ((test != passInfo) && (test.getID().compareToIgnoreCase(name) == 0))
                uniqueName = false;

        if (!uniqueName)
        {
            // After the error, select the whole name and focus the field so the user can retype it
            // straight away.
            new MessageDialog(getString(ActiveObjectDelegateLoop.decodeText("")), null, MessageDialog.ERROR_MESSAGE, true, false).setVisible(true);

            layerName.selectAll();
            layerName.grabFocus();

            return;
        }

        okPressed = true;
        // Start from the kept bit only, so any channel, flip or mode bit the user cleared in the
        // controls is removed from the stored value.
        int val = marks;

        if (flipLayerButton.isSelected())
            val |= PassInfo.FLIPPED;

        // Same index-to-flag mapping the constructor used to preselect the combo, so opening and
        // accepting without changes gives back the same mode bits.
        if (printingCombo.getSelectedIndex() == 0)
            val |= PassInfo.CLEARED;
        else if (printingCombo.getSelectedIndex() == 1)
            val |= (PassInfo.CLEARED | PassInfo.FILLED);
        else if (printingCombo.getSelectedIndex() == 2)
            val |= PassInfo.FILLED;

        // OR in the mask of each checked row; row i pairs with colorItemList element i because the
        // list was built from that vector.
        for (int i = 0; i < colorList.getRowCount(); i++)
            if (colorList.isChecked(i))
                val |= colorItemList.get(i).getMask();

        // Name and value are written only here, after validation, so cancel and a failed check
        // leave the pass untouched.
        passInfo.setID(name);
        passInfo.setValue(val);
        dispose();
    }

    /**
     * Closes without touching passInfo; okPressed stays false, so the caller can tell the edit was
     * dropped.
     */
    public void cancel()
    {
        dispose();
    }

    /**
     * No help action is provided; the method is empty.
     */
    public void help()
    {
    }

    /**
     * One channel row: the display name returned by toString, the single bit that row adds to the
     * pass value, and the check state taken from the original value. The checked flag is only the
     * initial state; the live state is held in colorList.
     */
    private class ColorItem
    {
        private String color;
        private int mask;
        private boolean checked;

        public ColorItem(String color, int mask, boolean checked)
        {
            this.color = color;
            this.mask = mask;
            this.checked = checked;
        }

        public String toString()
        {
            return color;
        }

        public int getMask()
        {
            return mask;
        }

        public boolean isChecked()
        {
            return checked;
        }
    }
}
