/*
 * Builds both workflow definitions for one CustomEditMediaWorkflow and compares the classes of
 * their features, in order, against the expected lists. It checks the workflow as built and again
 * after setICCWorkflow(false). For each setting the media and mode definitions must give the same
 * list.
 */
package onyx.mediamanager.editor;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import onyx.mediamanager.editor.features.BlackGenerationFeature;
import onyx.mediamanager.editor.features.CalibrationFeature;
import onyx.mediamanager.editor.features.G7CalibrationSwatchFeature;
import onyx.mediamanager.editor.features.G7ValidationFeature;
import onyx.mediamanager.editor.features.GreyBalanceProfileFeature;
import onyx.mediamanager.editor.features.GreyBalanceTableFeature;
import onyx.mediamanager.editor.features.ICCFeature;
import onyx.mediamanager.editor.features.InkLimitsFeature;
import onyx.mediamanager.editor.features.InkRestrictionsFeature;
import onyx.mediamanager.editor.features.VarDotTransitionsFeature;
import onyx.mediamanager.workflow.CustomEditMediaWorkflow;
import onyx.mediamanager.workflow.CustomWorkflow;
import onyx.mediamanager.workflow.Feature;

import org.junit.Test;

public class WorkflowDefinitionTest
{
	private static List<Class<?>> types(WorkflowDefinition definition)
	{
		List<Class<?>> types = new ArrayList<Class<?>>();
		// Collects the runtime class of each feature in definition order, so the comparisons also
		// check the order.
		for (Feature feature : definition.features)
		{
			types.add(feature.getClass());
		}
		return types;
	}

	/**
	 * The two definitions list their features, the ICC one for an ICC workflow (no revised ICC feature, which
	 * the AccuBoost licence refuses) and the grey-balance ones for another.
	 */
	@Test
	public void definitionsListTheFeaturesOfTheICCAndTheOtherWorkflow()
	{
		CustomWorkflow workflow = new CustomEditMediaWorkflow("edit", null);
		// The six features both settings share, always at the front of the list.
		List<Class<?>> common = Arrays.<Class<?>>asList(VarDotTransitionsFeature.class, InkRestrictionsFeature.class,
			CalibrationFeature.class, InkLimitsFeature.class, G7CalibrationSwatchFeature.class, G7ValidationFeature.class);
		List<Class<?>> icc = new ArrayList<Class<?>>(common);
		// A new CustomEditMediaWorkflow counts as an ICC workflow, as the first two checks show,
		// and its definitions end with ICCFeature.
		icc.add(ICCFeature.class);
		assertEquals(icc, types(new EditMediaWorkflowDefinition(workflow)));
		assertEquals(icc, types(new EditModeWorkflowDefinition(workflow)));
		// Without ICC, BlackGenerationFeature and the two grey-balance features follow the shared
		// six instead of ICCFeature.
		workflow.setICCWorkflow(false);
		List<Class<?>> other = new ArrayList<Class<?>>(common);
		other.addAll(Arrays.asList(BlackGenerationFeature.class, GreyBalanceProfileFeature.class,
			GreyBalanceTableFeature.class));
		assertEquals(other, types(new EditMediaWorkflowDefinition(workflow)));
		assertEquals(other, types(new EditModeWorkflowDefinition(workflow)));
	}
}
