/*
 * IStatusMessage declares no methods, so a listener reads each message through the class that
 * implements it.
 */
package onyx.framework.activeobject;

/**
 * Receives the status messages of a Worker
 */
public interface IStatusListener
{
	public void receiveStatus(IStatusMessage message);
}
