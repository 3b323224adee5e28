package onyx.framework.controls.dialogs;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.io.FilenameFilter;

import javax.swing.JFileChooser;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

import onyx.framework.activeobject.ActiveObjectDelegateLoop;
import onyx.framework.localization.LanguageResourceKey;
import onyx.framework.localization.ResourceProvider;
import onyx.framework.ui.OnyxApp;
import onyx.framework.utils.SystemUtils;

/**
 * Use this file chooser if you want to be able to choose between a heavyweight
 * and lightweight dialog.
 */
@LanguageResourceKey("framework/controls/dialogs")
public class OnyxFileChooser
{

    /**
     * Indicates we're going to open a file.
     */
    public static final int OPEN = 0;

    /**
     * Indicates we're going to save a file.
     */
    public static final int SAVE = 1;

    /**
     * Indicates files only.
     */
    public static final int FILES_ONLY = 0;

    /**
     * Indicates directories only.
     */
    public static final int DIRECTORIES_ONLY = 1;

    /**
     * Indicates files and directories.
     */
    public static final int FILES_AND_DIRECTORIES = 2;

    /**
     * Only one of these will be valid depending upon whether we're using heavy
     * or lightweight.
     */
    private Container dialog;

    /**
     * Should be OPEN or SAVE.
     */
    private int mode;

    /**
     * Should be FILES_ONLY, DIRECTORIES_ONLY or FILES_AND_DIRECTORIES.
     */
    private int fileSelectionMode = FILES_ONLY;

    /**
     * The list of selected files.
     */
    private File[] selectedFiles;

    /**
     * The parent of this dialog.
     */
    private Component parent;

    /**
     * Indicates whether we are using the heavyweight or lightweight dialog.
     */
    private boolean heavyweight;

    /**
     * Creates a new OnyxFileChooser using the default directory.
     */
    public OnyxFileChooser()
    {
        this((Component) null, null, OPEN);
    }

    /**
     * Creates a new OnyxFileChooser using the given default directory.
     *
     * @param defaultDir The starting directory.
     */
    public OnyxFileChooser(String defaultDir)
    {
        this((Component) OnyxApp.getOwningFrame(), defaultDir, OPEN);
    }

    /**
     * Creates a new OnyxFileChooser using the given default directory.
     *
     * @param defaultDir The starting directory.
     */
    public OnyxFileChooser(Frame parent, String defaultDir)
    {
        this(parent, defaultDir, OPEN);
    }

    /**
     * Creates a new OnyxFileChooser using the given default directory.
     *
     * @param defaultDir The starting directory.
     */
    public OnyxFileChooser(Dialog parent, String defaultDir)
    {
        this(parent, defaultDir, OPEN);
    }

    /**
     * Creates a new OnyxFileChooser using the given default directory.
     *
     * @param parent The owning frame.
     * @param defaultDir The starting directory.
     */
    public OnyxFileChooser(Component parent, String defaultDir)
    {
        this(parent, defaultDir, OPEN);
    }

    /**
     * Creates a new OnyxFileChooser using the given default directory and
     * mode.
     *
     * @param parent The parent window.  If null, the application's owning
     * frame is used.
     * @param defaultDir The default directory (null means the user's default directory)
     * @param mode Should be OPEN or SAVE.
     */
    public OnyxFileChooser(Frame parent, String defaultDir, int mode)
    {
        this((Component) parent, defaultDir, mode);
    }

    /**
     * Creates a new OnyxFileChooser using the given default directory and
     * mode.
     *
     * @param parent The parent window.  If null, the application's owning
     * frame is used.
     * @param defaultDir The default directory (null means the user's default directory)
     * @param mode Should be OPEN or SAVE.
     */
    public OnyxFileChooser(Dialog parent, String defaultDir, int mode)
    {
        this((Component) parent, defaultDir, mode);
    }

    /**
     * Creates a new OnyxFileChooser using the given default directory and
     * mode.
     *
     * @param parent The owning component.  Or null.
     * @param defaultDir The starting directory.
     * @param mode Should be OPEN or SAVE.
     */
    public OnyxFileChooser(Component parent, String defaultDir, int mode)
    {
        if (parent == null)
        {
            parent = OnyxApp.getOwningFrame();
        }
        this.parent = parent;
        this.mode = mode;

        if (SystemUtils.isMac())
        {
            heavyweight = true;
        }

        if (heavyweight)
        {
            if (parent != null)
            {
                if (parent instanceof Dialog)
                {
                    dialog = new FileDialog((Dialog) parent);
                }
                else if (parent instanceof Frame)
                {
                    dialog = new FileDialog((Frame) parent);
                }
                else
                {
                    dialog = new FileDialog(OnyxApp.getOwningFrame());
                }
            }
            FileDialog fd = (FileDialog) dialog;
            fd.setDirectory(defaultDir);
            fd.setMode(mode == SAVE ? FileDialog.SAVE : FileDialog.LOAD);
        }
        else
        {
            // Set our custom labels.
            UIManager.put(ActiveObjectDelegateLoop.decodeText(""),
                getDialogString(ActiveObjectDelegateLoop.decodeText("")));
            UIManager.put(ActiveObjectDelegateLoop.decodeText(""),
                getDialogString(ActiveObjectDelegateLoop.decodeText("")));
            UIManager.put(ActiveObjectDelegateLoop.decodeText(""),
                getDialogString(ActiveObjectDelegateLoop.decodeText("")));
            UIManager.put(ActiveObjectDelegateLoop.decodeText(""),
                getDialogString(ActiveObjectDelegateLoop.decodeText("")));
            UIManager.put(ActiveObjectDelegateLoop.decodeText(""),
                getDialogString(ActiveObjectDelegateLoop.decodeText("")));
            UIManager.put(ActiveObjectDelegateLoop.decodeText(""),
                getDialogString(ActiveObjectDelegateLoop.decodeText("")));
            UIManager.put(ActiveObjectDelegateLoop.decodeText(""),
                getDialogString(ActiveObjectDelegateLoop.decodeText("")));
            UIManager.put(ActiveObjectDelegateLoop.decodeText(""),
                getDialogString(ActiveObjectDelegateLoop.decodeText("")));
            UIManager.put(ActiveObjectDelegateLoop.decodeText(""),
                getDialogString(ActiveObjectDelegateLoop.decodeText("")));
            dialog = new JFileChooser(defaultDir);
        }
    }

    /**
     * Returns the string for the dialog from the bundle.
     */
    private String getDialogString(String key)
    {
        return ResourceProvider.Factory.getInstance().getString(
            OnyxFileChooser.class, key);
    }

    /**
     * Sets the title for the file chooser.
     *
     * @param title The title for the file chooser.
     */
    public void setTitle(String title)
    {
        if (heavyweight)
        {
            ((FileDialog) dialog).setTitle(title);
        }
        else
        {
            ((JFileChooser) dialog).setDialogTitle(title);
        }
    }

    /**
     * Will show the file chooser.
     */
    private boolean show()
    {
        boolean result = false;
        if (heavyweight)
        {
            FileDialog fd = (FileDialog) dialog;
            fd.setVisible(true);
            // No file means the dialog was cancelled.
            if (fd.getFile() != null)
            {
                String filePath = fd.getDirectory() + fd.getFile();
                result = true;
                selectedFiles = new File[1];
                selectedFiles[0] = new File(filePath);
            }
        }
        else
        {

            JFileChooser chooser = (JFileChooser) dialog;
            int returnVal;
            if (mode == SAVE)
            {
                returnVal = chooser.showSaveDialog(parent);
            }
            else
            {
                returnVal = chooser.showOpenDialog(parent);
            }
            if (returnVal == JFileChooser.APPROVE_OPTION)
            {
                result = true;
                if (chooser.isMultiSelectionEnabled())
                {
                    selectedFiles = chooser.getSelectedFiles();
                }
                else
                {
                    selectedFiles = new File[1];
                    selectedFiles[0] = chooser.getSelectedFile();
                }
            }
        }
        return result;
    }

    /**
     * Sets the selected file.
     */
    public void setSelectedFile(File file)
    {
        if (heavyweight)
        {
            String path;
            if (file == null)
            {
                path = null;
            }
            else
            {
                path = file.getAbsolutePath();
            }
            ((FileDialog) dialog).setFile(path);
        }
        else
        {
            ((JFileChooser) dialog).setSelectedFile(file);
        }
    }

    /**
     * Returns the selected file.
     *
     * @return The selected file or null if no file was selected.
     */
    public File getSelectedFile()
    {
        File result = null;
        if ((selectedFiles != null) && (selectedFiles.length > 0))
        {
            result = selectedFiles[0];
        }
        return result;
    }

    /**
     * Returns the selected files.
     *
     * @return The selected files.
     */
    public File[] getSelectedFiles()
    {
        return selectedFiles;
    }

    /**
     * Sets the filter on the chooser.
     *
     * @param filter The filter to set.
     */
    public void setFilter(final FileFilter filter)
    {
        if (heavyweight)
        {
            ((FileDialog) dialog).setFilenameFilter(new FilenameFilter()
            {
                public boolean accept(File dir, String name)
                {
                    return filter.accept(new File(dir, name));
                }
            });
        }
        else
        {
            ((JFileChooser) dialog).setFileFilter(filter);
        }
    }

    /**
     * Adds the given filter to the list of filters.
     * @param filter The filter to add.
     */
    public void addFilter(final FileFilter filter)
    {
        if (heavyweight)
        {
            ((FileDialog) dialog).setFilenameFilter(new FilenameFilter()
            {
                public boolean accept(File dir, String name)
                {
                    return filter.accept(new File(dir, name));
                }
            });
        }
        else
        {
            ((JFileChooser) dialog).addChoosableFileFilter(filter);
        }
    }

    /**
     * Sets multi selection enabled or disabled.
     * NOTE: Multiselection is not enabled for heavyweight components.
     *
     * @param multiSelectionEnabled True to enabled, false to disable.
     */
    public void setMultiSelectionEnabled(boolean multiSelectionEnabled)
    {
        if (!heavyweight)
        {
            ((JFileChooser) dialog)
                .setMultiSelectionEnabled(multiSelectionEnabled);
        }
    }

    /**
     * Set to false if you don't want to ever see all files.
     *
     * @param acceptAll false if you don't ever want to see all files.
     */
    public void setAcceptAllFileFilterUsed(boolean acceptAll)
    {
        if (!heavyweight)
        {
            ((JFileChooser) dialog).setAcceptAllFileFilterUsed(acceptAll);
        }
    }

    /**
     * Sets the file selection mode.
     *
     * @param fileSelectionMode Should be FILES_ONLY, DIRECTORIES_ONLY or FILES_AND_DIRECTORIES.
     */
    public void setFileSelectionMode(int fileSelectionMode)
    {
        this.fileSelectionMode = fileSelectionMode;

        if (heavyweight)
        {
            final FileDialog fd = (FileDialog) dialog;

            // Get the existing file name filter.
            final FilenameFilter oldFilter = fd.getFilenameFilter();
            fd.setFilenameFilter(new FilenameFilter()
            {
                public boolean accept(File dir, String name)
                {
                    boolean result = oldFilter == null || oldFilter.accept(dir, name);
                    if (result)
                    {
                        result = validForSelectionMode(new File(dir, name));
                    }
                    return result;
                }
            });
        }
        else
        {
            ((JFileChooser) dialog).setFileSelectionMode(fileSelectionMode);
        }
    }

    /**
     * Checks the file against the file selection mode of the heavyweight dialog.
     */
    private boolean validForSelectionMode(File file)
    {
        boolean result = true;
        if (heavyweight)
        {
            switch (fileSelectionMode)
            {
                case FILES_ONLY:
                    if (file.isDirectory())
                    {
                        result = false;
                    }
                    break;
                case DIRECTORIES_ONLY:
                    if (!file.isDirectory())
                    {
                        result = false;
                    }
                    break;
                case FILES_AND_DIRECTORIES:
                    result = true;
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    /**
     * Sets the minimum size.
     *
     * @param width The new width.
     * @param height The new height.
     */
    public void setMinimumSize(int width, int height)
    {
        dialog.setMinimumSize(new Dimension(width, height));
    }

    /**
     * Shows the open dialog.
     *
     * @return True if the dialog was not cancelled.
     */
    public boolean showOpenDialog()
    {
        mode = OPEN;
        if (heavyweight)
        {
            ((FileDialog) dialog).setMode(FileDialog.LOAD);
        }
        return show();
    }

    /**
     * Shows the save dialog.
     *
     * @return True if the dialog was not cancelled.
     */
    public boolean showSaveDialog()
    {
        mode = SAVE;
        if (heavyweight)
        {
            ((FileDialog) dialog).setMode(FileDialog.SAVE);
        }
        return show();
    }
}
