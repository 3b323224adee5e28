/*
 * Stand-in for the colour engine's exception (onyx.core.colorprocess), which the program only loads:
 * the colour engine is not rebuilt here. See onyx.core.colorprocess.Profile.
 */
package onyx.core.colorprocess.exceptions;

import onyx.core.colorprocess.CMSStatus;

/**
 * A colour process operation that was cancelled or failed
 */
public class ColorProcessException extends Exception
{
	private final CMSStatus type;

	public ColorProcessException(CMSStatus type, String message)
	{
		super(message);
		this.type = type;
	}

	/**
	 * @return whether the operation was cancelled or failed
	 */
	public CMSStatus getType()
	{
		return type;
	}
}
