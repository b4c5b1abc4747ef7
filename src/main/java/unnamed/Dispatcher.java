package unnamed;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.Call.AsyncCall;

/**
 * Policy on when async requests are executed.
 *
 * <p>Each dispatcher uses an {@link ExecutorService} to run calls internally.
 */
public final class Dispatcher {
  /**
   * At most 64 async calls run at once, and at most 5 per host. Synchronous calls are not counted
   * against either limit.
   */
  private int maxRequests = 64;
  private int maxRequestsPerHost = 5;

  /** Executes calls. Created lazily. */
  private ExecutorService executorService;

  /** Ready async calls in the order they'll be run. */
  private final Deque<AsyncCall> readyAsyncCalls = new ArrayDeque<>();

  /** Running asynchronous calls. */
  private final Deque<AsyncCall> runningAsyncCalls = new ArrayDeque<>();

  /** Running synchronous calls. */
  private final Deque<Call> runningSyncCalls = new ArrayDeque<>();

  /**
   * Linear scan of the running async calls, comparing hosts with equals.
   */
  private int runningCallsForHost(AsyncCall call) {
    int result = 0;
    for (AsyncCall c : runningAsyncCalls) {
      if (c.host().equals(call.host())) result++;
    }
    return result;
  }

  public synchronized ExecutorService getExecutorService() {
    if (executorService == null) {
      // No core threads, no thread cap, and a SynchronousQueue that holds nothing, so every
      // execute starts or reuses a thread. Idle threads exit after 60 seconds. The request limits
      // are enforced by this class, not by the pool.
      executorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
          new SynchronousQueue<Runnable>(), Util.threadFactory("OkHttp Dispatcher", false));
    }
    return executorService;
  }

  /** Signals completion of an async call. */
  synchronized void finished(AsyncCall call) {
    // Finishing a call that is not running is a bookkeeping error. Otherwise its freed slot is
    // handed to ready calls.
    if (!runningAsyncCalls.remove(call)) throw new AssertionError("AsyncCall wasn't running!");
    promoteCalls();
  }

  private void promoteCalls() {
    if (runningAsyncCalls.size() >= maxRequests) return; // Already running max capacity.
    if (readyAsyncCalls.isEmpty()) return; // No ready calls to promote.

    // Ready calls are visited in FIFO order. A call whose host is at its limit stays in place, so
    // later calls for other hosts can overtake it.
    for (Iterator<AsyncCall> i = readyAsyncCalls.iterator(); i.hasNext(); ) {
      AsyncCall call = i.next();

      if (runningCallsForHost(call) < maxRequestsPerHost) {
        i.remove();
        runningAsyncCalls.add(call);
        getExecutorService().execute(call);
      }

      // Stops as soon as the global limit is reached.
      if (runningAsyncCalls.size() >= maxRequests) return; // Reached max capacity.
    }
  }

  /** Runs the call now if limits allow, otherwise queues it. */
  synchronized void enqueue(AsyncCall call) {
    // Runs immediately only when both the global and per-host limits have room.
    if (runningAsyncCalls.size() < maxRequests && runningCallsForHost(call) < maxRequestsPerHost) {
      runningAsyncCalls.add(call);
      getExecutorService().execute(call);
    } else {
      readyAsyncCalls.add(call);
    }
  }

  /** Signals that a synchronous call is in-flight. */
  synchronized void executed(Call call) {
    // Synchronous calls are only tracked here, never queued.
    runningSyncCalls.add(call);
  }

  /** Signals completion of a synchronous call. */
  synchronized void finished(Call call) {
    if (!runningSyncCalls.remove(call)) throw new AssertionError("Call wasn't in-flight!");
  }
}
