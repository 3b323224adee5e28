package onyx.printer;

/**
 * A printer whose media and modes are managed
 */
public interface IPrinter
{
	/**
	 * @return the printer's name
	 */
	String getName();
}
