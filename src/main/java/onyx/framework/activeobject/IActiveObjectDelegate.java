/*
 * Queues an IActiveMessage, whose performAction the object then runs in turn on its own thread.
 */
package onyx.framework.activeobject;

/**
 * An object that performs its actions in order on a thread of its own
 */
public interface IActiveObjectDelegate
{
	public boolean queueActiveMethod(IActiveMessage message);
}
