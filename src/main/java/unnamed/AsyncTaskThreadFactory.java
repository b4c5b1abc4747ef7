/*
 * Creates threads named "AsyncTask #" followed by a number that starts at 1 and rises by one for
 * each new thread.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class AsyncTaskThreadFactory implements ThreadFactory {
        private final AtomicInteger threadCounter;

        AsyncTaskThreadFactory() {
            int initialValue = 1;

            this.threadCounter = new AtomicInteger(initialValue);
        }

        @Override
        public Thread newThread(Runnable runnable) {
            String name = "AsyncTask #";
            // getAndIncrement keeps each number unique even when several callers create threads at
            // once.
            int threadNumber = this.threadCounter.getAndIncrement();
            name = name + threadNumber;
            Thread thread = new Thread(runnable, name);
            return thread;
        }
    }
