/*
 * One shared wrapper that logs messages at four severities to the java.util.logging logger named
 * onyx.
 */
package onyx.framework.utils;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The application's log of errors, warnings, configuration and verbose messages
 */
public class ErrorLog
{
	private static final ErrorLog instance = new ErrorLog();

	private final Logger logger = Logger.getLogger("onyx");

	public static ErrorLog getInstance()
	{
		return instance;
	}

	public void logError(String message)
	{
		logger.log(Level.SEVERE, message);
	}

	public void logWarning(String message)
	{
		logger.log(Level.WARNING, message);
	}

	public void logConfig(String message)
	{
		logger.log(Level.CONFIG, message);
	}

	public void logVerbose(String message)
	{
		// Verbose messages go at FINE, which the logging framework's default INFO threshold does
		// not print.
		logger.log(Level.FINE, message);
	}
}
