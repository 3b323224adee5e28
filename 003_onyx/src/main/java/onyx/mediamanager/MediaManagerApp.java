package onyx.mediamanager;

import onyx.printer.IPrinter;

/**
 * The media manager program and its global state
 */
public class MediaManagerApp
{
	private static IPrinter activePrinter;

	/**
	 * @return the printer whose media and modes the program works on, or null
	 */
	public static IPrinter getActivePrinter()
	{
		return activePrinter;
	}

	/**
	 * @param printer the printer whose media and modes the program works on
	 */
	public static void setActivePrinter(IPrinter printer)
	{
		activePrinter = printer;
	}

	/**
	 * @return true when there is a printer to print on
	 */
	public static boolean isPrintingEnabled()
	{
		return activePrinter != null;
	}
}
