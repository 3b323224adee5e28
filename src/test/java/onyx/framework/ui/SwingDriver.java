/*
 * Lets tests drive Swing from the test thread. onEdt runs work on the event thread and waits for
 * it, while later only queues work that may block in a modal dialog. waitFor polls a condition.
 * showingWith and find locate windows and components by type, and disposeAll closes every window
 * so lookups in a later test cannot match leftovers.
 */
package onyx.framework.ui;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives Swing windows in the tests: runs on the event thread, waits for windows and finds their parts.
 */
public class SwingDriver
{
	/**
	 * Blocks until the action has run on the event dispatch thread; an exception thrown by the
	 * action arrives wrapped in InvocationTargetException.
	 */
	public static void onEdt(Runnable action) throws Exception
	{
		EventQueue.invokeAndWait(action);
	}

	/**
	 * Runs an action that may open a modal dialog, without waiting for it.
	 */
	public static void later(Runnable action)
	{
		EventQueue.invokeLater(action);
	}

	public static void waitFor(BooleanSupplier condition) throws Exception
	{
		// Polls every 25 ms for at most 200 tries, about 5 seconds, then checks once more so that
		// a condition still false fails the test.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
		{
			Thread.sleep(25);
		}
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * @return the showing window holding a component of the type, waited for
	 */
	public static Window showingWith(Class<? extends Component> type) throws Exception
	{
		// The one-element array lets the lambda hand the window it found back out.
		Window[] found = new Window[1];
		waitFor(() ->
		{
			// The scan goes on after a match, so when several showing windows qualify, the last
			// one in Window.getWindows() order is returned.
			for (Window window : Window.getWindows())
			{
				if (window.isShowing() && (type.isInstance(window) || !find(window, type).isEmpty()))
				{
					found[0] = window;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/**
	 * @return the visible components of the type inside the container, in their order
	 */
	public static <T extends Component> List<T> find(Container container, Class<T> type)
	{
		List<T> result = new ArrayList<T>();
		// A child that is not visible is skipped together with everything inside it; matches come
		// depth first, each container before its own descendants.
		for (Component child : container.getComponents())
		{
			if (child.isVisible())
			{
				if (type.isInstance(child))
				{
					result.add(type.cast(child));
				}
				if (child instanceof Container)
				{
					result.addAll(find((Container) child, type));
				}
			}
		}
		return result;
	}

	public static void disposeAll() throws Exception
	{
		// Windows are disposed on the event thread, as Swing state is changed only there.
		onEdt(() ->
		{
			for (Window window : Window.getWindows())
			{
				window.dispose();
			}
		});
	}
}
