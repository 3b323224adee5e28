/*
 * queueActiveMethod takes these messages, and performAction later runs on the active object's own
 * thread.
 */
package onyx.framework.activeobject;

/**
 * A message or action that is performed on an active object's thread
 */
public interface IActiveMessage
{
	public void performAction();
}
