package onyx.framework.activeobject;

import net.jcip.annotations.GuardedBy;

import onyx.framework.ui.OnyxApp;
import onyx.framework.utils.ErrorLog;

/**
 * Waits for a barrier condition to be met before firing its response.
 * 
 * The wrapped response is fired once, when respond() has been called
 * the expected number of times, e.g. once by each of a number of workers.
 */
public class BarrierResponse implements IResponse
{

	private final IResponse response;
	private final int expectedCount;
	private String name;
	
	@GuardedBy("this")
	private int currentCount;
	
	@GuardedBy("this")
	private boolean cancel;
	
	public BarrierResponse(IResponse response, int expectedCount)
	{
		this.response = response;
		this.expectedCount = expectedCount;
		this.name = ActiveObjectDelegateLoop.decodeText("");
		
		currentCount = 0;
		cancel = false;

		if(OnyxApp.debugMode())
		{
			ErrorLog.getInstance().logVerbose(ActiveObjectDelegateLoop.decodeText("") + this.expectedCount+ ActiveObjectDelegateLoop.decodeText(""));
		}
	}
	
	public BarrierResponse(String name, IResponse response, int expectedCount)
	{
		this(response, expectedCount);
		if (name != null)
		{
			this.name = name;
		}
		
	}

	public synchronized void respond()
	{
		if(cancel)
		{
			return;
		}
		
		++currentCount;
		
		if(OnyxApp.debugMode())
		{
			ErrorLog.getInstance().logVerbose(name + ActiveObjectDelegateLoop.decodeText("")+currentCount+ActiveObjectDelegateLoop.decodeText("")+ this.expectedCount+ ActiveObjectDelegateLoop.decodeText(""));
		}
		
		if(currentCount == expectedCount)
		{
			if(response != null)
			{
				if(OnyxApp.debugMode())
				{
					ErrorLog.getInstance().logVerbose(name + ActiveObjectDelegateLoop.decodeText(""));
				}
				response.respond();
			}
		}
	}
	
	public synchronized void cancel()
	{
		cancel = true;
	}
}
