/*
 * BasicStep counts every value but COMPLETED and FAILED as incomplete.
 */
package onyx.mediamanager.wizard;

/**
 * The state of a wizard step
 */
public enum StepState
{
	COMPLETED,
	INCOMPLETE,
	FAILED,
	INVALID
}
