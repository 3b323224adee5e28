/*
 * Lays out by hand, since the panel has no layout manager, a title component over an etched border
 * and a transparent content pane inside that border. doLayout and getPreferredSize share one
 * geometry: the title sits 8 pixels in from the top-left inset, and the content sits below the
 * title with a 2-pixel margin on the left, right and bottom. Content goes through getContentPane,
 * because doLayout gives bounds only to the title and the content pane.
 */
package onyx.framework.controls;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A pane framed by an etched border whose title is a component, such as a check box, laid over the
 * border's top line.
 */
public class CompTitledPane extends JPanel
{
	private static final int TITLE_INDENT = 8;

	private final JComponent titleComponent;

	/**
	 * Not opaque, so this pane's background shows through behind the content.
	 */
	private final JPanel contentPane = new TransPanel(new BorderLayout());

	/**
	 * @param titleComponent the component shown as the title
	 */
	public CompTitledPane(JComponent titleComponent)
	{
		super(null);
		this.titleComponent = titleComponent;
		add(titleComponent);
		add(contentPane);
	}

	/**
	 * @return the pane inside the border that holds the content
	 */
	public Container getContentPane()
	{
		return contentPane;
	}

	@Override
	public void doLayout()
	{
		Insets insets = getInsets();
		Dimension title = titleComponent.getPreferredSize();
		titleComponent.setBounds(insets.left + TITLE_INDENT, insets.top, title.width, title.height);
		int top = insets.top + title.height;
		contentPane.setBounds(insets.left + 2, top, getWidth() - insets.left - insets.right - 4,
			getHeight() - top - insets.bottom - 2);
	}

	@Override
	public Dimension getPreferredSize()
	{
		Insets insets = getInsets();
		Dimension title = titleComponent.getPreferredSize();
		Dimension content = contentPane.getPreferredSize();
		// Example with no insets: a 100x20 title and 200x150 content give max(116, 204) by 172.
		return new Dimension(Math.max(title.width + 2 * TITLE_INDENT, content.width + 4) + insets.left + insets.right,
			title.height + content.height + 2 + insets.top + insets.bottom);
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		Insets insets = getInsets();
		// The border's top line runs through the title's vertical middle; children paint after
		// paintComponent, so the title covers that stretch of the line.
		int y = insets.top + titleComponent.getPreferredSize().height / 2;
		BorderFactory.createEtchedBorder().paintBorder(this, g, insets.left, y, getWidth() - insets.left - insets.right,
			getHeight() - y - insets.bottom);
	}
}
