package onyx.framework.activeobject;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Simple wrapper around a basic response that will cause the current thread to block until
 * the underlying response has been fired. If the response is null, than this class will only
 * block.
 */
public class BlockingResponse implements IResponse {

	private final IResponse response;
	private AtomicBoolean responseReceived = new AtomicBoolean(false);
	
	/**
	 * Construct a BlockingResponse.
	 * @param response The response to call after blocking is released. May be null.
	 */
	public BlockingResponse(IResponse response)
	{
		this.response = response;
	}
	
	/**
	 * Block until the specified response has fired
	 * @param timeoutMillis The amount of time to wait for before giving up and throwing an InterruptedException.
	 * 	Use a value of 0 to return immediately without waiting.
	 * @return true if the response has been received
	 * @throws InterruptedException
	 */
	public boolean waitForResponse(long timeoutMillis) throws InterruptedException
	{
		if (timeoutMillis == 0 || responseReceived.get())
		{
			return responseReceived.get();
		}
		else
		{
			long endTime = System.currentTimeMillis() + timeoutMillis;
			
			while (!responseReceived.get() && endTime - System.currentTimeMillis() > 0)
			{
				Thread.sleep(50);
			}
			
			if (!responseReceived.get())
			{
				throw new InterruptedException(ActiveObjectDelegateLoop.decodeText(""));
			}
			
			return responseReceived.get();
		}
	}
	
	public void respond()
	{
		responseReceived.set(true);
		

		if(response != null)
		{
			response.respond();
		}

	}
}
