/*
 * Provides the base of the program's steps. It builds a padded panel whose content stacks
 * components top to bottom, and it supplies the step's fixed name, headline and icon. It also
 * gives subclasses shared helpers: launching a workflow, single-selection lists labelled by a name
 * function, refilling a list while keeping its choice, tracking completion against a saved name,
 * refusing duplicate names, and reaching the active printer. Steps are single shared instances,
 * and setWizard together with clear resets them whenever they move to a different wizard.
 */
package onyx.mediamanager.steps;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Stream;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import onyx.framework.controls.TransPanel;
import onyx.framework.controls.dialogs.MessageDialog;
import onyx.mediamanager.MediaManagerApp;
import onyx.mediamanager.printer.WorkflowPrinter;
import onyx.mediamanager.wizard.BasicStep;
import onyx.mediamanager.wizard.BasicWizardManager;
import onyx.mediamanager.wizard.IWizard;
import onyx.mediamanager.wizard.StepState;
import onyx.mediamanager.workflow.CustomNewMediaWorkflow;
import onyx.mediamanager.workflow.CustomWorkflow;
import onyx.mediamanager.workflow.CustomWorkflow.WorkflowType;
import onyx.mediamanager.workflow.WorkflowUtils;

/**
 * A step of the program with a fixed name and headline, whose UI lists its components from top to bottom
 */
abstract class PlainStep extends BasicStep
{
	/** The large icon of the steps, a blank placeholder */
	private static final Icon LARGE_ICON = new ImageIcon(new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB));

	/**
	 * Subclasses may override getHeadline to compute it, in which case this field can be null.
	 */
	private final String name;
	private final String headline;
	/**
	 * Every component added through add goes into this panel, which sits in the centre of stepUI.
	 */
	private final JPanel content = new TransPanel();

	PlainStep(IWizard wizard, String name, String headline)
	{
		super(wizard, null);
		this.name = name;
		this.headline = headline;
		// The Y_AXIS BoxLayout stacks components in the order they are added.
		content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
		// stepUI is the inherited panel that the wizard displays, and the empty border pads it by
		// 15 pixels on every side.
		stepUI = new TransPanel(new BorderLayout());
		stepUI.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
		stepUI.add(content, BorderLayout.CENTER);
	}

	/**
	 * Hands the step to the wizard; handed to another wizard than its own, the step starts clean.
	 */
	void setWizard(IWizard wizard)
	{
		// Comparison is by identity; rebinding to the same wizard keeps whatever the step holds.
		if (this.wizard != wizard)
		{
			this.wizard = wizard;
			clear();
		}
	}

	/**
	 * Forgets what the step was given and chose in an earlier workflow: it is incomplete and not visited again.
	 */
	protected void clear()
	{
		// Subclasses reset their own fields and widgets first and then call this to reset the
		// wizard state.
		setVisited(false);
		setState(StepState.INCOMPLETE);
	}

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public String getHeadline()
	{
		return headline;
	}

	@Override
	public Icon getLargeIcon()
	{
		return LARGE_ICON;
	}

	/**
	 * Adds the component below the others.
	 * @return the component
	 */
	protected <T extends JComponent> T add(T component)
	{
		// In a vertical BoxLayout, components with differing X alignments are offset from each
		// other, so aligning every one to the left keeps them flush.
		component.setAlignmentX(Component.LEFT_ALIGNMENT);
		content.add(component);
		return component;
	}

	/**
	 * Adds a button that runs the workflow of the type.
	 */
	protected void addWorkflowButton(String text, final WorkflowType type)
	{
		JButton button = add(new JButton(text));
		// Registering the button among the focusable components lets the step's focus handling
		// reach it.
		focusableComponents.add(button);
		button.addActionListener(e -> runWorkflow(type));
	}

	/**
	 * Shows the workflow of the type, built from its entry in the workflow data file, in a wizard manager until it
	 * closes, then the home step where it finished to it. A new media is added to the printer's first media group.
	 */
	protected void runWorkflow(WorkflowType type)
	{
		// createWorkflow can return null, and the instanceof test is false for null, so only the
		// later check guards the launch.
		CustomWorkflow workflow = WorkflowUtils.createWorkflow(type);
		if (workflow instanceof CustomNewMediaWorkflow)
		{
			((CustomNewMediaWorkflow) workflow).setMediaGroup(printer().getMediaGroups().get(0));
		}
		if (workflow != null)
		{
			// The home step is shown only after the manager's setVisible returns, which happens
			// when the workflow's window closes.
			new BasicWizardManager(workflow).setVisible(true);
			if (workflow.isHomeStep())
			{
				wizard.stepClicked(HomeStep.getInstance(wizard));
			}
		}
	}

	/**
	 * @return a list of single selection that shows each item by the given name
	 */
	static <T> JList<T> createList(final Function<T, String> itemName)
	{
		JList<T> list = new JList<T>();
		// With single selection, getSelectedValue identifies exactly the one chosen item.
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setCellRenderer(new DefaultListCellRenderer()
		{
			@SuppressWarnings("unchecked")
			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected,
				boolean focus)
			{
				// The default renderer receives the item's name string instead of the item, so the
				// list shows names rather than toString output.
				return super.getListCellRendererComponent(list, itemName.apply((T) value), index, selected, focus);
			}
		});
		return list;
	}

	/**
	 * Shows the items in the list, keeping the selected one where it is still listed.
	 */
	static <T> void setItems(JList<T> list, List<T> items)
	{
		// setListData drops the selection, so the old choice is saved first and reselected if it
		// is still in the new items. For example, with B selected, refilling with A, B and C
		// reselects B, while refilling with A and C leaves nothing selected.
		T selected = list.getSelectedValue();
		@SuppressWarnings("unchecked")
		T[] data = (T[]) items.toArray();
		list.setListData(data);
		if (items.contains(selected))
		{
			list.setSelectedValue(selected, true);
		}
	}

	/**
	 * Keeps the step completed while the field holds the saved name that the supplier gives (null for none), and
	 * incomplete otherwise.
	 */
	void completeWhileSaved(final JTextField field, final Supplier<String> savedName)
	{
		field.getDocument().addDocumentListener(new DocumentListener()
		{
			public void insertUpdate(DocumentEvent e)
			{
				update();
			}

			public void removeUpdate(DocumentEvent e)
			{
				update();
			}

			public void changedUpdate(DocumentEvent e)
			{
				update();
			}

			private void update()
			{
				// equals(null) is false, so a null saved name keeps the step incomplete whatever
				// is typed, and an exact match after trimming completes it.
				setState(field.getText().trim().equals(savedName.get()) ? StepState.COMPLETED : StepState.INCOMPLETE);
			}
		});
	}

	/**
	 * Refuses a name that one of the names already is, saying so in a message.
	 * @return true where the name is taken
	 */
	static boolean refuseTaken(String name, Stream<String> names)
	{
		// The stream is consumed here; an empty stream means no name is taken, and the result is
		// false.
		if (names.noneMatch(name::equals))
		{
			return false;
		}
		// The dialog is shown before returning true, so callers only abort the save and show
		// nothing themselves.
		new MessageDialog("The name " + name + " is taken.", "Name taken", MessageDialog.ERROR_MESSAGE).setVisible(true);
		return true;
	}

	/**
	 * @return the printer of the program's media library
	 */
	static WorkflowPrinter printer()
	{
		// The active printer must be a WorkflowPrinter, or the cast throws.
		return (WorkflowPrinter) MediaManagerApp.getActivePrinter();
	}
}
