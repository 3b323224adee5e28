package onyx.mediamanager.updates;

import onyx.printer.IMode;

/**
 * Told by the ModeUpdateManager which mode is now selected
 */
public interface IModeUpdateListener
{
	/**
	 * @param source the object that selected the mode
	 * @param mode the selected mode, or null
	 */
	public void processModeChange(Object source, IMode mode);
}
