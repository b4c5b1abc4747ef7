/*
 * Runs tasks on a background HandlerThread that is started lazily. Results are delivered either
 * asynchronously to the caller's Handler or by blocking with a timeout. Message code 1 carries a
 * task. Code 0 is a delayed marker that runAndScheduleQuit re-arms after each task. When
 * quitIfIdle finds no pending tasks, it stops the thread and clears the handler. The next post
 * then starts a new thread. All thread and handler changes happen under lock.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class ThreadHandlerExecutor
{
    private final Object lock = new Object();
    /**
     * Callback that handles messages on the worker thread, built with a reference back to this
     * executor.
     */
    private Handler.Callback callback;
    private HandlerThread thread;
    private Handler handler;

    private final String threadName;
    private final int priority;
    /**
     * How long the thread stays alive after a task before the code-0 message is delivered.
     */
    private final int delayMillis;
    private int refCount;


    public ThreadHandlerExecutor(String threadName, int priority, int delayMillis)
    {
        this.callback = new ThreadHandlerCallback(this);


        this.threadName = threadName;
        this.priority = priority;
        this.delayMillis = delayMillis;
        this.refCount = 0;
    }

    private void post(Runnable runnable) {
        synchronized (lock) {
            // A missing thread means none started yet or the last one quit; a new one is created.
            if (thread == null) {
                this.thread = new HandlerThread(threadName, priority);
                this.thread.start();
                this.handler = new Handler(this.thread.getLooper(), callback);
                this.refCount++;
            }
            // Removing the pending code-0 marker keeps new work from being followed by a quit
            // scheduled for an earlier task.
            this.handler.removeMessages(0);
            this.handler.sendMessage(this.handler.obtainMessage(1, runnable));
        }
    }

    public <T> void submit(Callable<T> callable, ResultCallback<T> callback)
    {
        // Created on the calling thread, so that thread must have a Looper; this Handler is passed
        // along with the task and callback.
        final Handler handler = new Handler();
        post(new ReplyRunnable(this, callable, handler, callback));
    }

    /**
     * Blocks for up to timeout milliseconds and throws InterruptedException with the message
     * "timeout" if no result has arrived by then.
     */
    public <T> T call(Callable<T> callable, int timeout)
            throws InterruptedException
    {
        final ReentrantLock locker = new ReentrantLock();
        final Condition condition = locker.newCondition();
        final AtomicReference<T> result = new AtomicReference<>();
        final AtomicBoolean emptyResult = new AtomicBoolean(true);
        post(new WaitingRunnable(this, result, callable, locker, emptyResult, condition));
        locker.lock();
        try
        {
            // Checked under the lock before waiting, so a result that is already set is returned
            // at once.
            if (!emptyResult.get()) {
                return result.get();
            }

            long nanos = TimeUnit.MILLISECONDS.toNanos(timeout);
            do
            {
                try
                {
                    // awaitNanos returns the time left, so early wakeups loop and wait only for
                    // the remaining time.
                    nanos = condition.awaitNanos(nanos);
                }
                catch (InterruptedException e) {
                    throw e;
                }
                if (!emptyResult.get()) {
                    return result.get();
                }
            } while (nanos > 0L);
            throw new InterruptedException("timeout");
        }
        finally
        {
            locker.unlock();
        }
    }

    /**
     * After the task runs, the code-0 marker is re-armed for delayMillis from now.
     */
    final void runAndScheduleQuit(Runnable runnable) {
        runnable.run();
        synchronized (lock) {
            handler.removeMessages(0);
            handler.sendMessageDelayed(handler.obtainMessage(0), delayMillis);
        }
    }

    final void quitIfIdle() {
        synchronized (lock) {
            // A queued task keeps the thread alive; the code-0 marker runs again after that task.
            if (handler.hasMessages(1)) {
                return;
            }
            thread.quit();
            thread = null;
            handler = null;
        }
    }



    public interface ResultCallback<T>
    {
        void onResult(T result);
    }
}
