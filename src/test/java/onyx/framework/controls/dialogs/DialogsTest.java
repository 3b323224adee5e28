/*
 * Drives MessageDialog, ConfirmDialog and OnyxFileChooser through SwingDriver. Dialogs are shown
 * with later, awaited with waitFor and clicked on the event thread with onEdt. A dialog counts as
 * closed once it is no longer displayable. Chooser calls block, so choose runs them on a thread of
 * their own and answers the Swing chooser it finds showing.
 */
package onyx.framework.controls.dialogs;

import static onyx.framework.ui.SwingDriver.find;
import static onyx.framework.ui.SwingDriver.later;
import static onyx.framework.ui.SwingDriver.onEdt;
import static onyx.framework.ui.SwingDriver.showingWith;
import static onyx.framework.ui.SwingDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Window;
import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import onyx.framework.ui.OnyxApp;
import onyx.framework.ui.SwingDriver;

/**
 * MessageDialog, ConfirmDialog and OnyxFileChooser shown and answered as a user would.
 */
public class DialogsTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void closeWindows() throws Exception
	{
		// Runs after every test, failing ones too, so a stuck dialog doesn't stay open into the
		// next test.
		SwingDriver.disposeAll();
	}

	@Test
	public void messageDialogShowsMessageWithIconOfItsTypeAndClosesOnAccept() throws Exception
	{
		// The message is split at a hidden (empty) separator: one label a character.
		MessageDialog plain = new MessageDialog("Disk full", "Title", MessageDialog.PLAIN_MESSAGE);
		// "Disk full" has 9 characters, space included, so a plain message gives 9 labels.
		assertEquals(9, find(plain.getContentPane(), JLabel.class).size());

		MessageDialog dialog = new MessageDialog("Disk full", "Title", MessageDialog.ERROR_MESSAGE);
		List<JLabel> labels = find(dialog.getContentPane(), JLabel.class);
		assertEquals("the error type adds its icon's label", 10, labels.size());
		// Joining the non-null label texts rebuilds the message; the null filter drops labels with
		// no text, such as the icon's.
		assertEquals("Disk full", labels.stream().map(JLabel::getText).filter(t -> t != null).collect(Collectors.joining()));

		// Shown through later because showing the dialog may block; waitFor then polls until it is
		// on screen.
		later(() -> dialog.setVisible(true));
		waitFor(dialog::isShowing);
		List<JButton> buttons = find(dialog.getContentPane(), JButton.class);
		assertEquals("only Accept is shown", 1, buttons.size());
		// Clicked on the event thread as Swing requires; waitFor then polls until the dialog is
		// disposed.
		onEdt(() -> buttons.get(0).doClick());
		waitFor(() -> !dialog.isDisplayable());
	}

	@Test
	public void confirmDialogReportsAnswerAndDontShowAgain() throws Exception
	{
		// The true before OK_CANCEL_OPTION asks for the don't-show-again check box, as the yesNo
		// dialog without it shows; OK_CANCEL_OPTION gives two buttons.
		ConfirmDialog okCancel = new ConfirmDialog(true, "Title", "<b>Sure?</b>", true, ConfirmDialog.OK_CANCEL_OPTION);
		later(() -> okCancel.setVisible(true));
		waitFor(okCancel::isShowing);
		onEdt(() -> find(okCancel.getContentPane(), JCheckBox.class).get(0).doClick());
		List<JButton> buttons = find(okCancel.getContentPane(), JButton.class);
		assertEquals(2, buttons.size());
		// The second button answers no, since yesPressed is false afterwards.
		onEdt(() -> buttons.get(1).doClick());
		waitFor(() -> !okCancel.isDisplayable());
		assertFalse(okCancel.yesPressed());
		// The check box state can still be read after the dialog has closed.
		assertTrue(okCancel.dontShowSelected());

		ConfirmDialog yesNo = new ConfirmDialog(true, "Title", "Sure?", false);
		assertTrue("no check box unless asked", find(yesNo.getContentPane(), JCheckBox.class).isEmpty());
		later(() -> yesNo.setVisible(true));
		waitFor(yesNo::isShowing);
		// The default button is the yes answer, as yesPressed then shows.
		onEdt(() -> yesNo.getRootPane().getDefaultButton().doClick());
		waitFor(() -> !yesNo.isDisplayable());
		assertTrue(yesNo.yesPressed());
		assertFalse(yesNo.dontShowSelected());
	}

	@Test
	public void fileChooserOpensAndSavesInEachModeAndGivesBackChoice() throws Exception
	{
		File file = folder.newFile("a.txt");
		File dir = folder.newFolder("sub");
		String start = folder.getRoot().getPath();

		// The cast picks the constructor that takes a Component parent among the overloads.
		OnyxFileChooser open = new OnyxFileChooser((Component) null, start, OnyxFileChooser.OPEN);
		assertTrue(choose(open, OnyxFileChooser.FILES_ONLY, JFileChooser.OPEN_DIALOG, file));
		assertEquals(file, open.getSelectedFile());

		OnyxFileChooser save = new OnyxFileChooser((Component) null, start, OnyxFileChooser.SAVE);
		assertTrue(choose(save, OnyxFileChooser.DIRECTORIES_ONLY, JFileChooser.SAVE_DIALOG, dir));
		// In save mode the pick is read through getSelectedFiles, whose first entry is the chosen
		// folder.
		assertEquals(dir, save.getSelectedFiles()[0]);

		// the mode of the call, not the constructor's, decides the dialog
		OnyxFileChooser openThenSave = new OnyxFileChooser((Component) null, start);
		// Built without a mode and shown through showSaveDialog; choose checks that the Swing
		// chooser reports a save dialog.
		assertTrue(choose(openThenSave, OnyxFileChooser.FILES_ONLY, JFileChooser.SAVE_DIALOG, file));

		OnyxFileChooser cancelled = new OnyxFileChooser((Component) null, start, OnyxFileChooser.OPEN);
		// Cancel gives false and leaves no selected file.
		assertFalse(choose(cancelled, OnyxFileChooser.FILES_AND_DIRECTORIES, JFileChooser.OPEN_DIALOG, null));
		assertNull(cancelled.getSelectedFile());
	}

	/** On a Mac the chooser is heavyweight: with no parent its FileDialog is made on the program's owning frame. */
	@Test
	public void heavyweightChooserWithNoParentMakesItsFileDialogOnTheOwningFrame() throws Exception
	{
		// The real os.name is kept here and restored in finally, so other tests see the true
		// platform.
		String os = System.getProperty("os.name");
		System.setProperty("os.name", "Mac OS X");
		try
		{
			OnyxFileChooser chooser = new OnyxFileChooser((Component) null, folder.getRoot().getPath(), OnyxFileChooser.SAVE);
			chooser.setSelectedFile(folder.newFile("b.txt"));
			Window[] owned = OnyxApp.getOwningFrame().getOwnedWindows();
			// The newest window owned by the owning frame is taken to be this chooser's
			// FileDialog.
			FileDialog dialog = (FileDialog) owned[owned.length - 1];
			assertEquals(FileDialog.SAVE, dialog.getMode());
			assertEquals(folder.getRoot().getPath() + File.separator, dialog.getDirectory() + File.separator);
			// getFile is expected to hold the full path of the selected file, not only its name.
			assertEquals(new File(folder.getRoot(), "b.txt").getPath(), dialog.getFile());
		}
		finally
		{
			System.setProperty("os.name", os);
		}
	}

	/**
	 * Shows the chooser in the selection mode and picks the file in it, or cancels where it is null.
	 */
	private boolean choose(OnyxFileChooser chooser, int selectionMode, int dialogType, File pick) throws Exception
	{
		chooser.setFileSelectionMode(selectionMode);
		// One method reference per dialog type lets a single helper serve open and save;
		// dialogType also gives what the Swing chooser must report.
		Callable<Boolean> show = dialogType == JFileChooser.SAVE_DIALOG ? chooser::showSaveDialog : chooser::showOpenDialog;
		FutureTask<Boolean> shown = new FutureTask<Boolean>(show);
		// The show call blocks until answered, so it runs on its own thread while this one finds
		// and answers the chooser.
		new Thread(shown).start();
		// Finds the JFileChooser in the window that is showing with one.
		JFileChooser swingChooser = find(showingWith(JFileChooser.class), JFileChooser.class).get(0);
		assertEquals(dialogType, swingChooser.getDialogType());
		assertEquals(selectionMode, swingChooser.getFileSelectionMode());
		// Picking and approving, or cancelling, happens on the event thread; after that the dialog
		// closes and the show call returns.
		onEdt(() ->
		{
			if (pick == null)
			{
				swingChooser.cancelSelection();
			}
			else
			{
				swingChooser.setSelectedFile(pick);
				swingChooser.approveSelection();
			}
		});
		// get waits for the show thread and hands back its result: true when approved, false on
		// cancel.
		return shown.get();
	}
}
