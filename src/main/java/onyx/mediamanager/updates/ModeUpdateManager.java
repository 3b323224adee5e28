/*
 * Keeps a process-wide list of mode listeners and passes each mode selection to all of them, in
 * the order they registered.
 */
package onyx.mediamanager.updates;

import java.util.ArrayList;
import java.util.List;

import net.jcip.annotations.GuardedBy;

import onyx.printer.IMode;

/**
 * The registry that tells its listeners which mode is now selected
 */
public class ModeUpdateManager
{
	@GuardedBy("ModeUpdateManager.class")
	private static final List<IModeUpdateListener> listeners = new ArrayList<IModeUpdateListener>();

	public static synchronized void addListener(IModeUpdateListener listener)
	{
		// A listener already in the list, by equals, is not added twice, so it is told once per
		// change.
		if (!listeners.contains(listener))
		{
			listeners.add(listener);
		}
	}

	public static synchronized void removeListener(IModeUpdateListener listener)
	{
		listeners.remove(listener);
	}

	/**
	 * Tells every listener that the mode is now selected
	 * @param source the object that selected the mode
	 * @param mode the selected mode, or null
	 */
	public static void setMode(Object source, IMode mode)
	{
		List<IModeUpdateListener> current;
		synchronized (ModeUpdateManager.class)
		{
			// Listeners are called on a copy taken under the lock, so they may add or remove
			// listeners during the call and the lock is not held while they run.
			current = new ArrayList<IModeUpdateListener>(listeners);
		}
		for (IModeUpdateListener listener : current)
		{
			listener.processModeChange(source, mode);
		}
	}
}
