/*
 * Shows the printer's media library as a tree of groups, their media and each media's modes. The
 * tree is rebuilt from the printer every time the step is prepared for display. One instance is
 * shared and is rebound to the latest wizard on each getInstance.
 */
package onyx.mediamanager.steps;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import onyx.mediamanager.printer.WorkflowMedia;
import onyx.mediamanager.printer.WorkflowMediaGroup;
import onyx.mediamanager.printer.WorkflowMode;
import onyx.mediamanager.wizard.IWizard;

/**
 * The step of the tool bar's media library button: the printer's media groups, their media and their modes
 */
public class ViewMediaLibraryStep extends PlainStep
{
	private static ViewMediaLibraryStep instance;

	private final JTree tree = new JTree(new DefaultMutableTreeNode());

	public synchronized static ViewMediaLibraryStep getInstance(IWizard wizard)
	{
		if (instance == null)
		{
			instance = new ViewMediaLibraryStep(wizard);
		}
		else
		{
			// Reusing the instance keeps its tree and only points it at the caller's wizard.
			instance.wizard = wizard;
		}
		return instance;
	}

	private ViewMediaLibraryStep(IWizard wizard)
	{
		super(wizard, "Media library", "The media library");
		add(new JScrollPane(tree));
		// Registering the tree lets enableComponents enable or disable it.
		focusableComponents.add(tree);
	}

	@Override
	public void prepareForDisplay()
	{
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(printer().getName());
		for (WorkflowMediaGroup group : printer().getMediaGroups())
		{
			DefaultMutableTreeNode groupNode = new DefaultMutableTreeNode(group.getName());
			root.add(groupNode);
			for (WorkflowMedia media : group.getMedia())
			{
				DefaultMutableTreeNode mediaNode = new DefaultMutableTreeNode(media.getName());
				groupNode.add(mediaNode);
				for (WorkflowMode mode : printer().getModes(media))
				{
					mediaNode.add(new DefaultMutableTreeNode(mode.getName()));
				}
			}
		}
		tree.setModel(new DefaultTreeModel(root));
		// getRowCount is read again on each pass, so rows that appear when a node expands are
		// visited too and every level ends up expanded.
		for (int row = 0; row < tree.getRowCount(); row++)
		{
			tree.expandRow(row);
		}
		super.prepareForDisplay();
	}
}
