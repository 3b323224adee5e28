/*
 * Stand-in for the colour engine's step callback (onyx.core.colorprocess), which the program only loads:
 * the colour engine is not rebuilt here. See Profile.
 */
package onyx.core.colorprocess;

import onyx.printer.IModeData;

/**
 * A wizard step that runs a profiling operation and is told how it goes
 */
public interface IProfileStep
{
	public void profileStarted();

	public void profileSucceeded();

	public void profileFailed(String message);

	public void profileCanceled();

	/**
	 * @return the mode data the operation works on
	 */
	public IModeData getModeData();
}
