/*
 * Runs tasks on a thread pool whose queue is a TaskQueue. execute passes commands that
 * PriorityTask accepts as delegates straight through and wraps all others in a TaskFuture. After
 * each run, afterExecute records completion and any error on the task and asks the queue to
 * prepare the next one. Worker threads come from a factory that gives each one maximum priority
 * and the same name.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PriorityThreadPool extends ThreadPoolExecutor {
	private static final int cpuCount = Runtime.getRuntime().availableProcessors();
	
	/**
	 * For example, with 4 processors the pool keeps 5 core threads and grows to at most 9.
	 */
	private static final int corePoolSize = cpuCount + 1;
	private static final int maxPoolSize = cpuCount * 2 + 1;


	<T extends Runnable & PrioritizedRunnable & FinishableTask & DelegateAware> PriorityThreadPool(int core, int max, long keepAlive, TimeUnit unit, TaskQueue<T> queue, ThreadFactory factory) {
		// The raw cast lets the typed TaskQueue be passed where the superclass expects a
		// BlockingQueue of Runnable.
		super(core, max, keepAlive, unit, (BlockingQueue) queue, factory);
		// Every core thread is started at once instead of waiting for the first submitted task.
		prestartAllCoreThreads();
	}
	
	public static <T extends Runnable & PrioritizedRunnable & FinishableTask & DelegateAware> PriorityThreadPool create(int corePoolSize, int maxPoolSize) {
		// Threads above the core count are released after being idle for 1 second; 10 equals
		// Thread.MAX_PRIORITY.
		return new PriorityThreadPool(corePoolSize, maxPoolSize, 1, TimeUnit.SECONDS, new TaskQueue<T>(), new PriorityThreadFactory(10));
	}

	public static PriorityThreadPool createDefault() {
		return create(corePoolSize, maxPoolSize);
	}

	@Override
	protected void afterExecute(Runnable r, Throwable t) {
		// The cast requires every Runnable that reaches the pool to be a FinishableTask; execute
		// routes commands that fail the delegate check through newTaskFor.
		FinishableTask task = (FinishableTask) r;
		task.setFinished(true);
		// t is null when the task completed without throwing.
		task.setError(t);
		getQueue().prepareNext();
		super.afterExecute(r, t);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void execute(Runnable command) {
        if (PriorityTask.isProperDelegate(command)) {
			super.execute(command);
		} else {
			super.execute(newTaskFor(command, null));
		}
	}
	
	@Override
	protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
		return new TaskFuture<>(runnable, value);
	}
	
	@Override
	protected <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
		return new TaskFuture<>(callable);
	}
	
	@Override 
	public TaskQueue getQueue() {
		return (TaskQueue) super.getQueue();
	}
	
	protected static final class PriorityThreadFactory implements ThreadFactory {
		private final int priority;

		public PriorityThreadFactory(int priority) {
			this.priority = priority;
		}

		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r);
			thread.setPriority(priority);
			// Every thread made by this factory has the same name.
			thread.setName("Queue");
			return thread;
		}
	}
}
