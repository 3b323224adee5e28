/*
 * Turns a list of feature names into features, and the steps those features name into step
 * instances found by reflection, which subclasses add in order through addFeature. Links recorded
 * by linkSteps then gate stepClicked: a step is shown only once every step linked to it is
 * COMPLETED. Stopping saves the steps that need it and disposes the dialog; construction first
 * tells every mode listener that no mode is selected.
 */
package onyx.mediamanager.workflow;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import onyx.framework.utils.ErrorLog;
import onyx.mediamanager.editor.EditMediaWorkflowDefinition;
import onyx.mediamanager.editor.EditModeWorkflowDefinition;
import onyx.mediamanager.editor.WorkflowDefinition;
import onyx.mediamanager.updates.ModeUpdateManager;
import onyx.mediamanager.wizard.AbstractWizard;
import onyx.mediamanager.wizard.BasicWizardManager;
import onyx.mediamanager.wizard.IStep;
import onyx.mediamanager.wizard.StepState;

import org.w3c.dom.NodeList;

/**
 * A wizard whose steps come from the features it is given: the subclasses put their own steps and those of the
 * features in order and link each step to the steps that must be completed before it can be clicked
 */
public abstract class CustomWorkflow extends AbstractWizard
{
	/**
	 * The kinds of workflow
	 */
	public enum WorkflowType
	{
		CREATE_MEDIA,
		CREATE_MODE,
		EDIT_MEDIA,
		EDIT_MODE,
		RECALIBRATE
	}

	/** The features of this workflow, built from its data */
	protected List<Feature> features = new ArrayList<Feature>();

	/** The manager that shows this workflow, as its dialog */
	protected BasicWizardManager dlg;

	/** True when the workflow finished to the home step */
	protected boolean homeStep;

	private final String name;

	private boolean iccWorkflow = true;

	/** For each step, the steps that must be completed before it can be clicked */
	private final Map<IStep, List<IStep>> requiredSteps = new HashMap<IStep, List<IStep>>();

	/**
	 * @param name the workflow name
	 * @param type the kind of workflow
	 * @param data the features of the workflow, each node's text a name that FeatureFactory knows; where it names
	 *        none, an edit workflow takes the features of its type's definition. The workflow starts with no mode
	 *        selected, and its steps start clean.
	 */
	public CustomWorkflow(String name, WorkflowType type, NodeList data)
	{
		clearWorkingSet();
		this.name = name;
		for (int i = 0; data != null && i < data.getLength(); i++)
		{
			// Names FeatureFactory does not know give null and are dropped.
			Feature feature = FeatureFactory.getFeature(data.item(i).getTextContent(), this);
			if (feature != null)
			{
				features.add(feature);
			}
		}
		// The fallback depends only on the node list being null or empty: two nodes with unknown
		// names leave features empty without it. Only EDIT_MODE and EDIT_MEDIA have a definition;
		// the other types get no features here.
		if (data == null || data.getLength() == 0)
		{
			WorkflowDefinition definition = type == WorkflowType.EDIT_MODE ? new EditModeWorkflowDefinition(this)
				: type == WorkflowType.EDIT_MEDIA ? new EditMediaWorkflowDefinition(this) : null;
			if (definition != null)
			{
				features.addAll(definition.getFeatures());
			}
		}
	}

	/**
	 * Finds the step of the given ID, the class name of a step that its static getInstance gives for a workflow.
	 * @return the step, or null where there is none
	 */
	public static IStep getStepFromName(String name, CustomWorkflow workflow)
	{
		try
		{
			// getMethods lists public methods only, so getInstance must be public, static, take
			// one parameter the workflow fits and return an IStep type;
			// ViewMediaLibraryStep.getInstance(IWizard) matches.
			for (Method method : Class.forName(name).getMethods())
			{
				if (method.getName().equals("getInstance") && Modifier.isStatic(method.getModifiers())
					&& method.getParameterCount() == 1 && method.getParameterTypes()[0].isInstance(workflow)
					&& IStep.class.isAssignableFrom(method.getReturnType()))
				{
					// The receiver is null because the method is static; the first match wins.
					return (IStep) method.invoke(null, workflow);
				}
			}
		}
		catch (ReflectiveOperationException e)
		{
			// Unknown classes, access failures and exceptions thrown by getInstance all end here;
			// a class with no matching method returns null without a log entry.
			ErrorLog.getInstance().logError(e.toString());
		}
		return null;
	}

	/**
	 * Makes the step "to" clickable only once the step "from" is completed.
	 * @param required true to link the two steps
	 */
	public void linkSteps(IStep from, IStep to, boolean required)
	{
		if (required)
		{
			// Each target keeps a list of its required steps; a repeated link adds the same step
			// again, which only makes stepClicked check it twice.
			requiredSteps.computeIfAbsent(to, step -> new ArrayList<IStep>()).add(from);
		}
	}

	/**
	 * Adds the steps of the feature, in order, each linked to the given steps.
	 * @param feature the feature, or null for none
	 */
	public void addFeature(Feature feature, IStep... linkedSteps)
	{
		if (feature == null)
		{
			return;
		}
		for (StepInfo info : feature.getSteps())
		{
			IStep step = getStepFromName(info.getStepName(), this);
			if (step == null)
			{
				// A step that cannot be resolved is logged by its ID and left out, so the
				// feature's later steps still follow in order.
				ErrorLog.getInstance().logError(info.getStepName());
				continue;
			}
			for (IStep linked : linkedSteps)
			{
				// Every step of the feature needs all the given steps completed before it can be
				// clicked.
				linkSteps(linked, step, true);
			}
			steps.add(step);
		}
	}

	/**
	 * @return the workflow name
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * @return true if the workflow builds ICC profiles, false if it uses grey balance and black generation
	 */
	public boolean isICCWorkflow()
	{
		return iccWorkflow;
	}

	public void setICCWorkflow(boolean iccWorkflow)
	{
		this.iccWorkflow = iccWorkflow;
	}

	/**
	 * @return the features of this workflow, built from its data
	 */
	public List<Feature> getFeatures()
	{
		return features;
	}

	/**
	 * @return true when the workflow finished to the home step
	 */
	public boolean isHomeStep()
	{
		return homeStep;
	}

	/**
	 * Called by the manager that starts to show this workflow, which is titled with its name
	 */
	@Override
	protected void setWizardManager(BasicWizardManager manager)
	{
		super.setWizardManager(manager);
		dlg = manager;
		manager.setTitle(name);
	}

	/**
	 * Shows the clicked step where the steps linked to it are completed
	 */
	@Override
	public void stepClicked(IStep step)
	{
		List<IStep> required = requiredSteps.get(step);
		if (required != null)
		{
			for (IStep from : required)
			{
				if (from.getState() != StepState.COMPLETED)
				{
					// Redrawing puts the list selection back on the step on display, undoing the
					// click. Example: with B linked from A, clicking B while A is INCOMPLETE keeps
					// the current step.
					manager.updateManagerUI();
					return;
				}
			}
		}
		// Steps without an entry in requiredSteps are shown at once.
		super.stepClicked(step);
	}

	/**
	 * Stops the workflow, saving its steps' changes
	 * @return the result code of the stop
	 */
	@Override
	public int stopClicked()
	{
		return stopClicked(true);
	}

	/**
	 * Stops the workflow: with save, the steps that need saving save their changes first, and where one fails
	 * the workflow stays open.
	 * @return 1 if the workflow stopped, 0 if it stays open
	 */
	public int stopClicked(boolean save)
	{
		for (IStep step : steps)
		{
			// Steps are saved in list order; when one fails, those before it stay saved and the
			// dialog stays open.
			if (save && step.needsSaving() && !step.saveChanges())
			{
				return 0;
			}
		}
		dispose();
		return 1;
	}

	/**
	 * Releases the mode the workflow worked on: no mode is selected any more
	 */
	public void clearWorkingSet()
	{
		// ModeUpdateManager calls every listener before this returns, with this workflow as
		// source.
		ModeUpdateManager.setMode(this, null);
	}
}
