package onyx.framework.activeobject;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * An active class that will schedule tasks to be performed on its own thread
 */
public class ActiveObjectDelegate implements IActiveObjectDelegate
{
	private static final IActiveObjectDelegate activeDelegate = new ActiveObjectDelegate(ActiveObjectDelegateLoop.decodeText(""));
	
	private static final boolean DEBUG_OUTPUT = false;
	
	private final Thread thread;
	
	private final BlockingQueue<MessageWrapper> messageQueue;
	
	// is the queued active method execution allowed
	//  if so, the next message cannot be a queued active method execution
	private boolean allowActiveMethodExecution = false;
	
	public static IActiveObjectDelegate getActiveDelegate()
	{
		return activeDelegate;
	}
	
	public ActiveObjectDelegate(final String name)
	{
		messageQueue = new LinkedBlockingQueue<MessageWrapper>();
		
		thread = new Thread(new ActiveObjectDelegateLoop(this), ActiveObjectDelegateLoop.decodeText("") + name);
		thread.start();
	}
	
	public void runLoop()
	{
		while(true)
		{
			try
			{
				MessageWrapper mw = messageQueue.take();
				
				if(mw.message instanceof ActiveMethodGenericActiveMessage)
				{
					allowActiveMethodExecution = true;
				}
				
				mw.message.performAction();
				
				if(mw.response != null)
				{
					mw.response.respond();
				}
				
				if(mw.message instanceof TerminateLoop)
				{
					break;
				}
			} 
			catch (InterruptedException e)
			{
				continue;
			}
			catch (RuntimeException e)
			{
				// a failed action must not stop the loop: the actions queued after it still run
				e.printStackTrace();
			}
		}
		
		// drain the queue, terminate
		ArrayList<MessageWrapper> terminationMessages = new ArrayList<MessageWrapper>();
		messageQueue.drainTo(terminationMessages);
		
		return;
	}

	public void performAction(IActiveMessage action)
	{
		messageQueue.offer(new MessageWrapper(action, null));
	}
	
	public void performAction(IActiveMessage action, IResponse response)
	{
		messageQueue.offer(new MessageWrapper(action, response));
	}
	
	public boolean queueActiveMethod(final IActiveMessage message)
	{
		if(Thread.currentThread() == thread && allowActiveMethodExecution)
		{
			allowActiveMethodExecution = false;
			return false;
		}
		
		performAction(new ActiveMethodGenericActiveMessage(message)
		{
			@Override
	        public void performAction()
	        {
				message.performAction();
	        }
		});
		
		return true;
	}

	/**
	 * Simple message added as a place holder to inform the loop to terminate
	 */
	public static class TerminateLoop implements IActiveMessage
	{
		public void performAction()
		{
			
		}
	}

	/**
	 * Wrapper for an action message and a response
	 */
	private static class MessageWrapper
	{
		public final IActiveMessage message;
		public final IResponse response;
	
		public MessageWrapper(IActiveMessage message, IResponse response)
		{
			this.message = message;
			this.response = response;
		}
	}
	
	/**
	 * Used to identify the message as previously being a queued active method execution
	 */
	private static abstract class ActiveMethodGenericActiveMessage implements IActiveMessage
	{
		private IActiveMessage originalMessage;
		
		@SuppressWarnings("unused")
        ActiveMethodGenericActiveMessage(IActiveMessage originalMessage)
		{
			super();
			
			this.originalMessage = originalMessage;
		}
	}
}
