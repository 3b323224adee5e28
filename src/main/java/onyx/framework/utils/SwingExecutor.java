/*
 * Base class whose construction runs performOnSwingThread on the Swing event thread. Creating an
 * instance is the whole call.
 */
package onyx.framework.utils;

import javax.swing.SwingUtilities;

/**
 * Runs its performOnSwingThread on the Swing thread as soon as it is created: at once when created there,
 * else queued after what the Swing thread already has to do.
 */
public abstract class SwingExecutor
{
	public SwingExecutor()
	{
		// On the event thread the work runs inside this constructor, before any subclass
		// constructor body. Fields the subclass sets there are not yet set when it runs.
		if (SwingUtilities.isEventDispatchThread())
		{
			performOnSwingThread();
		}
		else
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					performOnSwingThread();
				}
			});
		}
	}

	/**
	 * The work to do on the Swing thread
	 */
	public abstract void performOnSwingThread();
}
