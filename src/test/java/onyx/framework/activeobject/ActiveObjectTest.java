/*
 * Exercises ActiveObjectDelegate, Worker, BarrierResponse and BlockingResponse, each with a
 * bounded wait. Actions queued on a delegate run in order on one thread other than the caller's
 * and fire their responses. A throwing action doesn't stop the loop, and a Worker's status reaches
 * its listener through the shared delegate. A barrier fires once after its count, and
 * BlockingResponse reports, times out, or answers at once. Delegates made here are ended by
 * queuing TerminateLoop last.
 */
package onyx.framework.activeobject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

/**
 * The active objects: the delegate's ordered loop, Worker, BarrierResponse and BlockingResponse.
 */
public class ActiveObjectTest
{
	@Test
	public void theDelegateRunsItsActionsInOrderOnItsOwnThreadAndFiresTheirResponses() throws Exception
	{
		ActiveObjectDelegate delegate = new ActiveObjectDelegate("test");
		List<String> done = Collections.synchronizedList(new ArrayList<String>());
		// Array slots are used because lambdas capture only effectively final locals. They are
		// read only after finished shows that both actions ran.
		Thread[] threads = new Thread[2];
		delegate.performAction(() -> { threads[0] = Thread.currentThread(); done.add("first"); });
		BlockingResponse finished = new BlockingResponse(null);
		delegate.performAction(() -> { threads[1] = Thread.currentThread(); done.add("second"); },
			() -> { done.add("response"); finished.respond(); });

		// The 5000 ms bound makes a stalled loop fail the test instead of hanging it. The order of
		// done proves each action ran before the next, and the response after its action.
		assertTrue(finished.waitForResponse(5000));
		assertEquals(Arrays.asList("first", "second", "response"), done);
		assertSame(threads[0], threads[1]);
		assertNotSame(Thread.currentThread(), threads[0]);
		// Ends the loop thread so it doesn't outlive the test.
		delegate.performAction(new ActiveObjectDelegate.TerminateLoop());
	}

	@Test
	public void anActionThatThrowsLeavesTheLoopRunningForTheActionsAfterIt() throws Exception
	{
		ActiveObjectDelegate delegate = new ActiveObjectDelegate("throwing");
		// The exception is thrown on the delegate's thread. The test passes only if the next
		// action still runs and its response fires.
		delegate.performAction(() -> { throw new IllegalStateException("failed action"); });
		BlockingResponse next = new BlockingResponse(null);
		delegate.performAction(() -> { }, next);
		assertTrue(next.waitForResponse(5000));
		delegate.performAction(new ActiveObjectDelegate.TerminateLoop());
	}

	@Test
	public void aWorkerWorksOnItsOwnThreadPassesItsStatusOnAndResponds() throws Exception
	{
		IStatusMessage status = new IStatusMessage() { };
		List<IStatusMessage> received = Collections.synchronizedList(new ArrayList<IStatusMessage>());
		AtomicReference<Thread> workThread = new AtomicReference<Thread>();
		BlockingResponse done = new BlockingResponse(null);
		// The Worker starts working as it is made; received::add collects the status it sends, and
		// done fires when the work ends.
		new Worker(worker -> { workThread.set(Thread.currentThread()); worker.sendStatus(status); }, done, received::add);
		assertTrue(done.waitForResponse(5000));

		// the status reaches the listeners through the shared delegate, ahead of what is queued after it
		BlockingResponse delivered = new BlockingResponse(null);
		((ActiveObjectDelegate) ActiveObjectDelegate.getActiveDelegate()).performAction(() -> { }, delivered);
		// Waiting for this response, rather than checking received at once, keeps the check from
		// racing the delivery.
		assertTrue(delivered.waitForResponse(5000));
		assertEquals(Arrays.asList(status), received);
		// Shows the work ran off the test thread.
		assertNotSame(Thread.currentThread(), workThread.get());
	}

	@Test
	public void aBarrierFiresOnceAfterTheExpectedCountAndNeverOnceCancelled()
	{
		AtomicInteger fired = new AtomicInteger();
		// Counts to 2: the first respond does nothing, the second fires, and any later one is
		// ignored.
		BarrierResponse barrier = new BarrierResponse(fired::incrementAndGet, 2);
		barrier.respond();
		assertEquals(0, fired.get());
		barrier.respond();
		assertEquals(1, fired.get());
		barrier.respond();
		assertEquals(1, fired.get());

		BarrierResponse cancelled = new BarrierResponse("cancelled", fired::incrementAndGet, 1);
		// Once cancelled, the barrier never fires, even when its count is reached.
		cancelled.cancel();
		cancelled.respond();
		assertEquals(1, fired.get());
	}

	@Test
	public void waitingForAResponseThatNeverComesTimesOut()
	{
		BlockingResponse response = new BlockingResponse(null);
		// On timeout, waitForResponse throws InterruptedException rather than returning false.
		assertThrows(InterruptedException.class, () -> response.waitForResponse(100));
	}

	@Test
	public void waitingNoTimeAnswersAtOnce() throws Exception
	{
		BlockingResponse response = new BlockingResponse(null);
		// A 0 wait returns the current state without blocking: false before respond, true after.
		assertFalse(response.waitForResponse(0));
		response.respond();
		assertTrue(response.waitForResponse(0));
	}
}
