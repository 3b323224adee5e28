/*
 * Holds the OptionalSymbol enum, whose only value is NONE.
 */
package onyx.mediamanager.wizard;

/**
 * Shared definitions of the wizard's steps
 */
public class WizardUtils
{
	/**
	 * The symbol that marks an optional step
	 */
	public enum OptionalSymbol
	{
		NONE
	}
}
