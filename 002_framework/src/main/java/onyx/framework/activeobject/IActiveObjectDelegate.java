package onyx.framework.activeobject;

/**
 * An object that performs its actions in order on a thread of its own
 */
public interface IActiveObjectDelegate
{
	public void runLoop();

	public void performAction(IActiveMessage action);

	public void performAction(IActiveMessage action, IResponse response);

	public boolean queueActiveMethod(IActiveMessage message);
}
