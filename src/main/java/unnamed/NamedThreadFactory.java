/*
 * Creates threads from the default thread factory, each running the given runnable wrapped in a
 * NamedThreadRunnable. Each thread is named prefix plus the counter's next value, so a shared
 * counter at 0 yields prefix0, then prefix1, with no repeats across threads.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

final class NamedThreadFactory implements ThreadFactory {
    final String prefix;
    final AtomicLong counter;

    NamedThreadFactory(String prefix, AtomicLong counter) {
        this.prefix = prefix;
        this.counter = counter;
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        Thread thread = Executors.defaultThreadFactory().newThread(new NamedThreadRunnable(this, runnable));
        thread.setName(prefix + this.counter.getAndIncrement());
        return thread;
    }
}
