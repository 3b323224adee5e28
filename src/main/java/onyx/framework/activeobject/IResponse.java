/*
 * respond passes no data, so the callback only signals that the work has ended.
 */
package onyx.framework.activeobject;

/**
 * Callback fired when an action or a piece of work has completed
 */
public interface IResponse
{
	public void respond();
}
