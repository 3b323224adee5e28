package onyx.mediamanager.controls;

/**
 * The panel that adds or selects a mode data; the steps size their buttons by it
 */
public class AddSelectModeDataPanel
{
	/** The width of the panel's buttons */
	public static final int BUTTON_WIDTH = 120;
}
