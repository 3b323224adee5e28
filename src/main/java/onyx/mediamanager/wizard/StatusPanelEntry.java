/*
 * Fixed label and value pair; StatusPanelCreator fills it with a CMS type name and a mode data
 * name.
 */
package onyx.mediamanager.wizard;

/**
 * One line of a step's status panel: a label and its value
 */
public class StatusPanelEntry
{
	private final String label;
	private final String value;

	public StatusPanelEntry(String label, String value)
	{
		this.label = label;
		this.value = value;
	}
}
