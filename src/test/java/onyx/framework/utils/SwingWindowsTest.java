/*
 * Tests WideComboBox's popup width, LayoutUtil's grid and centring helpers, and ImageUtil's
 * windows for showing images, with real frames driven through SwingDriver. Windows are found by a
 * component type they hold, and closeWindows disposes them all after each test so a later lookup
 * cannot match an earlier window.
 */
package onyx.framework.utils;

import static onyx.framework.ui.SwingDriver.find;
import static onyx.framework.ui.SwingDriver.onEdt;
import static onyx.framework.ui.SwingDriver.showingWith;
import static onyx.framework.ui.SwingDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.image.renderable.ParameterBlock;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

import org.junit.After;
import org.junit.Test;

import onyx.framework.controls.comboboxes.WideComboBox;
import onyx.framework.media.jai.widget.ImagePanel;
import onyx.framework.ui.SwingDriver;

/**
 * WideComboBox, LayoutUtil and ImageUtil's image windows.
 */
public class SwingWindowsTest
{
	@After
	public void closeWindows() throws Exception
	{
		SwingDriver.disposeAll();
	}

	@Test
	public void wideComboBoxPopupIsAsWideAsWidestItem() throws Exception
	{
		WideComboBox combo = new WideComboBox(new Object[] {"a", "a much longer item of the list"});
		JFrame frame = new JFrame();
		onEdt(() ->
		{
			// With no layout manager the combo keeps its bounds of 40 wide whatever the frame's
			// size, so the narrow popup width is known.
			frame.setLayout(null);
			combo.setBounds(0, 0, 40, 25);
			frame.add(combo);
			frame.setSize(300, 200);
			frame.setVisible(true);
		});
		// When wide, the popup is at least as wide as the combo's preferred size, which the long
		// item makes larger than 40.
		assertTrue(popupWidth(combo) >= combo.getPreferredSize().width);
		combo.setWide(false);
		// After setWide(false) the popup is exactly the combo's own width of 40.
		assertEquals(40, popupWidth(combo));

		// main runs on the event thread; its window is found by the combo inside it and must be 50
		// by 200.
		onEdt(() -> WideComboBox.main(new String[0]));
		Window window = showingWith(WideComboBox.class);
		assertEquals(new Dimension(50, 200), window.getSize());
	}

	private int popupWidth(WideComboBox combo) throws Exception
	{
		onEdt(() ->
		{
			// The popup is hidden and shown again, so each measurement comes from a new opening
			// made after any setWide change.
			combo.hidePopup();
			combo.showPopup();
		});
		// The UI's first accessible child is read as the popup, and its width is taken once it
		// shows.
		JComponent popup = (JComponent) combo.getUI().getAccessibleChild(combo, 0);
		waitFor(popup::isShowing);
		return popup.getWidth();
	}

	@Test
	public void makeCompactGridAlignsColumnsAndCenteredPanelCentres() throws Exception
	{
		JPanel grid = new JPanel(new SpringLayout());
		for (String text : new String[] {"a", "long button b", "long button c", "d"})
		{
			grid.add(new JButton(text));
		}
		LayoutUtil.makeCompactGrid(grid, 2, 2, 5, 5, 5, 5);
		// The grid is sized to its preferred size and laid out directly, with no window.
		grid.setSize(grid.getPreferredSize());
		grid.doLayout();
		// Component 2, "long button c", shares the first column with "a" in row-major order, so
		// "a" is stretched to its width; column two starts at the leading 5, plus that width, plus
		// the gap of 5.
		int firstColumn = grid.getComponent(2).getWidth();
		assertEquals(firstColumn, grid.getComponent(0).getWidth());
		assertEquals(5 + firstColumn + 5, grid.getComponent(1).getX());
		assertEquals(grid.getComponent(1).getX(), grid.getComponent(3).getX());

		JLabel label = new JLabel("centred");
		JPanel centred = LayoutUtil.createCenteredPanel(label);
		centred.setSize(300, 20);
		centred.doLayout();
		// The delta of 1 allows for halving an odd remainder in integer pixels.
		assertEquals((300 - label.getWidth()) / 2, label.getX(), 1);
	}

	@Test
	public void makeCompactGridLeavesOtherLayoutsAlone()
	{
		// The panel uses FlowLayout, not SpringLayout.
		JPanel flow = new JPanel(new FlowLayout());
		flow.add(new JButton("a"));
		// System.err is captured because makeCompactGrid reports the wrong layout there instead of
		// throwing, and the finally block restores it.
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setErr(new PrintStream(printed, true));
		try
		{
			LayoutUtil.makeCompactGrid(flow, 1, 1, 0, 0, 0, 0);
		}
		finally
		{
			System.setErr(err);
		}
		// its message is a hidden (empty) string: an empty line
		assertEquals(System.lineSeparator(), printed.toString());
		// The panel's layout manager is not replaced.
		assertTrue(flow.getLayout() instanceof FlowLayout);
	}

	@Test
	public void displayImageShowsImageThroughImagePanel() throws Exception
	{
		BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		image.createGraphics().fillRect(0, 0, 40, 30);
		// displayImage is called on the event thread, and showingWith then waits for its frame to
		// appear.
		onEdt(() -> ImageUtil.displayImage(image, "at size"));
		Frame atSize = (Frame) showingWith(ImagePanel.class);
		assertEquals("at size", atSize.getTitle());
		// Without a size, the frame is the image's 40 by 30 plus 15 by 32.
		assertEquals(new Dimension(40 + 15, 30 + 32), atSize.getSize());

		ImagePanel panel = find(atSize, ImagePanel.class).get(0);
		BufferedImage shown = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
		// Painting the panel into an offscreen image of its size shows the white fill of the
		// source image at (10, 10).
		onEdt(() -> panel.paint(shown.getGraphics()));
		assertEquals(Color.WHITE.getRGB(), shown.getRGB(10, 10));
		// Disposed so that the next showingWith can only find the second window.
		atSize.dispose();

		onEdt(() -> ImageUtil.displayImage(image, "given size", new Dimension(100, 80)));
		// With a size of 100 by 80 given, the frame is that size plus 15 by 32, whatever the size
		// of the image.
		assertEquals(new Dimension(100 + 15, 80 + 32), showingWith(ImagePanel.class).getSize());
	}

	@Test
	public void displayLevelsStopsAtItsHiddenOperationName() throws Exception
	{
		BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		// A JAI scale of 1 on both axes turns the BufferedImage into a PlanarImage for
		// displayLevels.
		PlanarImage planar = JAI.create("Scale", new ParameterBlock().addSource(image).add(1f).add(1f).add(null));
		// The window count is taken first to show that the failed call opens no window.
		int windows = Window.getWindows().length;
		// its first operation name is hidden, so empty, and the JAI replacement refuses it as JAI does
		IllegalArgumentException refused = assertThrows(IllegalArgumentException.class,
			() -> ImageUtil.displayLevels(planar, "levels", null));
		assertNotEquals(-1, refused.getMessage().indexOf("\"\""));
		assertEquals(windows, Window.getWindows().length);
	}
}
