/*
 * performWork is handed the Worker whose thread runs it, so the task can use that Worker.
 */
package onyx.framework.activeobject;

/**
 * A task that is performed on a Worker's thread
 */
public interface IWorkMessage
{
	public void performWork(Worker worker);
}
