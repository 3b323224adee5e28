/*
 * Both constructors clear opacity, so Swing paints whatever lies behind before it paints this
 * panel's children.
 */
package onyx.framework.controls;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A panel that is not opaque, so that what lies behind it shows through
 */
public class TransPanel extends JPanel
{
	public TransPanel()
	{
		super();
		setOpaque(false);
	}

	public TransPanel(LayoutManager layout)
	{
		super(layout);
		setOpaque(false);
	}
}
