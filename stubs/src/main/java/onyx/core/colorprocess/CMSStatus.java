/*
 * Stand-in for the colour engine's status codes (onyx.core.colorprocess), which the program only loads:
 * the colour engine is not rebuilt here. See Profile.
 */
package onyx.core.colorprocess;

/**
 * The result of a colour process operation that did not succeed
 */
public enum CMSStatus
{
	/** The user or the device cancelled the operation */
	CANCEL,
	/** The operation failed */
	ERROR
}
