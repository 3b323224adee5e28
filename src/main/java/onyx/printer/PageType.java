/*
 * Lists the paper a page size is printed on: a roll, single sheets or an infinite roll.
 */
package onyx.printer;

/**
 * The kind of paper a page size is printed on
 */
public enum PageType
{
	ROLL,
	SHEET,
	INFINITE_ROLL
}
