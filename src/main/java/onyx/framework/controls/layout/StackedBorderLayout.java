/*
 * Places a container's visible children in three passes over the component order. North and south
 * go first, then west and east in the height left between them, then the centre stack. Each
 * component keeps its preferred height (north, south, centre) or width (west, east) and spans the
 * other dimension. The regions map, guarded by the AWT tree lock, records each child's region, and
 * layoutSize estimates the same arrangement from preferred or minimum sizes.
 */
package onyx.framework.controls.layout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

/**
 * A border layout whose regions each stack several components: north from the top down, south from the
 * bottom up, west from the left, east from the right, and the centre from the top down in the space left,
 * its last component taking what remains. A constraint it does not know (an empty one too) stacks the
 * component in the north.
 */
public class StackedBorderLayout implements LayoutManager2
{
	private final int hgap;
	private final int vgap;
	private final Map<Component, String> regions = new HashMap<Component, String>();

	public StackedBorderLayout()
	{
		this(0, 0);
	}

	public StackedBorderLayout(int hgap, int vgap)
	{
		this.hgap = hgap;
		this.vgap = vgap;
	}

	public void addLayoutComponent(Component comp, Object constraints)
	{
		String region = BorderLayout.NORTH;
		// Stores the BorderLayout constant itself, never the caller's string, so the == tests in
		// the layout hold; null or non-String constraints leave NORTH.
		for (String known : new String[] { BorderLayout.SOUTH, BorderLayout.WEST, BorderLayout.EAST, BorderLayout.CENTER })
			if (known.equals(constraints))
				region = known;
		// All components share one tree lock, the one that layoutContainer holds, so changes to
		// the map never interleave with a layout pass.
		synchronized (comp.getTreeLock())
		{
			regions.put(comp, region);
		}
	}

	public void addLayoutComponent(String name, Component comp)
	{
		addLayoutComponent(comp, name);
	}

	public void removeLayoutComponent(Component comp)
	{
		synchronized (comp.getTreeLock())
		{
			regions.remove(comp);
		}
	}

	private String regionOf(Component comp)
	{
		String region = regions.get(comp);
		// A child with no entry stacks in the north.
		return region == null ? BorderLayout.NORTH : region;
	}

	/** The size the regions need around each other, from the preferred or the minimum sizes. */
	private Dimension layoutSize(Container parent, boolean preferred)
	{
		synchronized (parent.getTreeLock())
		{
			// Worked example with both gaps 5: north 100x20, west 30x60 and centre 80x50 give
			// stack 100 by 25, side 35 by 60 and centre 80 by 55, so 115 by 85 plus insets.
			int stackWidth = 0, stackHeight = 0, sideWidth = 0, sideHeight = 0, centreWidth = 0, centreHeight = 0;
			for (Component c : parent.getComponents())
			{
				if (!c.isVisible())
					continue;
				Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
				String region = regionOf(c);
				if (region == BorderLayout.NORTH || region == BorderLayout.SOUTH)
				{
					stackWidth = Math.max(stackWidth, d.width);
					stackHeight += d.height + vgap;
				}
				else if (region == BorderLayout.CENTER)
				{
					centreWidth = Math.max(centreWidth, d.width);
					centreHeight += d.height + vgap;
				}
				else
				{
					sideWidth += d.width + hgap;
					sideHeight = Math.max(sideHeight, d.height);
				}
			}
			Insets in = parent.getInsets();
			return new Dimension(Math.max(stackWidth, sideWidth + centreWidth) + in.left + in.right,
				stackHeight + Math.max(sideHeight, centreHeight) + in.top + in.bottom);
		}
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		return layoutSize(parent, true);
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return layoutSize(parent, false);
	}

	public Dimension maximumLayoutSize(Container target)
	{
		// No upper bound on the container's size.
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public float getLayoutAlignmentX(Container target)
	{
		return Component.CENTER_ALIGNMENT;
	}

	public float getLayoutAlignmentY(Container target)
	{
		return Component.CENTER_ALIGNMENT;
	}

	/**
	 * Nothing is cached between calls, so there is nothing to drop.
	 */
	public void invalidateLayout(Container target)
	{
	}

	public void layoutContainer(Container parent)
	{
		synchronized (parent.getTreeLock())
		{
			Insets in = parent.getInsets();
			int top = in.top, bottom = parent.getHeight() - in.bottom;
			int left = in.left, right = parent.getWidth() - in.right;
			Component[] comps = parent.getComponents();

			// north and south span the width, west and east the height between them, the centre the rest
			for (Component c : comps)
			{
				String region = regionOf(c);
				int h = c.getPreferredSize().height;
				if (!c.isVisible())
					continue;
				if (region == BorderLayout.NORTH)
				{
					// top and bottom close in by each height plus vgap; the west, east and centre
					// passes use the space that remains.
					c.setBounds(left, top, right - left, h);
					top += h + vgap;
				}
				else if (region == BorderLayout.SOUTH)
				{
					c.setBounds(left, bottom - h, right - left, h);
					bottom -= h + vgap;
				}
			}
			// Set in the next pass to the last visible centre child, the one that takes the
			// leftover height.
			Component lastCentre = null;
			for (Component c : comps)
			{
				String region = regionOf(c);
				int w = c.getPreferredSize().width;
				if (!c.isVisible())
					continue;
				if (region == BorderLayout.WEST)
				{
					// left and right close in by each width plus hgap, so a later west child sits
					// to the right of an earlier one.
					c.setBounds(left, top, w, bottom - top);
					left += w + hgap;
				}
				else if (region == BorderLayout.EAST)
				{
					c.setBounds(right - w, top, w, bottom - top);
					right -= w + hgap;
				}
				else if (region == BorderLayout.CENTER)
					lastCentre = c;
			}
			for (Component c : comps)
			{
				if (!c.isVisible() || regionOf(c) != BorderLayout.CENTER)
					continue;
				// Example: parent 200x150 with no insets or gaps, north height 20, west width 30,
				// centres A (height 40) and B: A gets 30,20 at 170x40 and B gets 30,60 at 170x90.
				// The max keeps the height from going negative.
				int h = c == lastCentre ? Math.max(0, bottom - top) : c.getPreferredSize().height;
				c.setBounds(left, top, right - left, h);
				top += h + vgap;
			}
		}
	}
}
