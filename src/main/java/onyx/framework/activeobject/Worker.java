package onyx.framework.activeobject;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

import net.jcip.annotations.GuardedBy;

/**
 * A worker thread that does work, then activates the response.
 */
public class Worker
{
	
	private final IWorkMessage task;
	
	private final IResponse response;
	
	// worker thread
	private final Thread thread;
	
	// active delegate for communicating with other threads
	private final IActiveObjectDelegate activeDelegate = ActiveObjectDelegate.getActiveDelegate();
	
	private final Object listenerLock = new Object();
	
	// status listeners
	@GuardedBy("listenerLock")
	private LinkedList<IStatusListener> listeners = new LinkedList<IStatusListener>();
	
	// if true, thread should terminate
	private AtomicBoolean cancelled = new AtomicBoolean();
	
	/**
	 * Create a new temporary Worker to do work
	 * @param task The task to perform after the creation of the new thread
	 */
	public Worker(IWorkMessage task)
	{
		this(task,null,null);
	}
	
	/**
	 * Create a new temporary Worker to do work
	 * @param task The task to perform
	 * @param response The response to be fired when the work is complete
	 */
	public Worker(IWorkMessage task, IResponse response)
	{
		this(task,response,null);
	}
	
	/**
	 * Create a new temporary Worker to do work
	 * @param task The task to perform after the creation of the new thread
	 * @param response The response to be fired when the work is complete
	 * @param statusListener A listener that receives status updates during work.  If null, one is not added.
	 */
	public Worker(final IWorkMessage task, IResponse response, IStatusListener statusListener)
	{
		if(statusListener != null)
		{
			addStatusListener(statusListener);
		}
		
		this.task = task;
		this.response = response;
		
		//create/start the thread that does the work
		thread = new Thread(new Runnable()
		{
			public void run()
			{
				work();
				
			}
		},ActiveObjectDelegateLoop.decodeText("")+task.getClass().toString());
		thread.start();
	}
	
	/**
	 * Called to inform the worker to cancel any operation as soon as possible. This
	 * method will return immediately.
	 */
	public void cancel()
	{
		cancelled.set(true);
	}
	
	/**
	 * Called by the worker to see if it should terminate as soon as possible
	 * @return true if the worker should terminate as soon as possible
	 */
	public boolean checkTerminate()
	{
		return cancelled.get();
	}
	
	public void waitForTermination() throws InterruptedException
	{
		thread.join();
	}
	
	/**
	 * Called by the worker to inform anyone interested of its current status.
	 * @param message THe status message to send to any listeners of this worker
	 */
	public void sendStatus(final IStatusMessage message)
	{
		if(activeDelegate.queueActiveMethod(new IActiveMessage()
		{
			public void performAction()
			{
				sendStatus(message);
			}
		}))
		{
			return;
		}
		
		synchronized(listenerLock)
		{
			for(IStatusListener listener : listeners)
			{
				listener.receiveStatus(message);
			}
		}
	}
	
	public void addStatusListener(IStatusListener listener)
	{
		synchronized(listenerLock)
		{
			if(listener != null)
			{
				listeners.add(listener);
			}
		}
	}
	
	private void work()
	{
		task.performWork(this);
		
		if(response != null)
		{
			response.respond();
		}
	}
}
