/*
 * Lists the colour matching modules a profile can use; ONYX is the only one.
 */
package onyx.printer;

/**
 * The colour matching module that a profile uses
 */
public enum CMMType
{
	ONYX
}
