/*
 * Shares its simple name with java.lang.SecurityException, so each file's imports decide which one
 * it means.
 */
package onyx.framework.jni.exceptions;

/**
 * A failure of the licence provider. Unchecked: its callers don't catch it.
 */
public class SecurityException extends RuntimeException
{
	private static final long serialVersionUID = 1L;
}
