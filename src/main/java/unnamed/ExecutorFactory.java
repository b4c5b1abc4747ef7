/*
 * Creates single-thread executors whose threads come from a NamedThreadFactory, and registers a
 * JVM shutdown hook for each executor. Each hook runs an ExecutorShutdownTask with a two-second
 * termination timeout by default. The hook thread's name ends with the executor name. Because
 * every call registers a hook, each executor made here stays referenced by the runtime until exit.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public final class ExecutorFactory {
    private ExecutorFactory() { }

    public static ExecutorService createSingleThreadExecutor(final String name)
    {
        final ThreadFactory threadFactory = createThreadFactory(name);
        final ExecutorService executorService = Executors.newSingleThreadExecutor(threadFactory);
        addDefaultShutdownHook(name, executorService);

        return executorService;
    }

    public static ScheduledExecutorService createScheduledExecutor(String name)
    {
        final ThreadFactory threadFactory = createThreadFactory(name);
        final ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor(threadFactory);
        addDefaultShutdownHook(name, scheduledExecutorService);

        return scheduledExecutorService;
    }

    public static final ThreadFactory createThreadFactory(final String name)
    {
        // A fresh counter starting at 1 is made on each call, so factories never share one.
        final AtomicLong count = new AtomicLong(1L);
        return new NamedThreadFactory(name, count);
    }

    private static final void addDefaultShutdownHook(final String name, final ExecutorService executorService)
    {
        addShutdownHook2(name, executorService, 2L, TimeUnit.SECONDS);
    }

    /**
     * Public variant for callers that need another timeout; the hook runs only when the JVM begins
     * shutting down.
     */
    public static final void addShutdownHook2(final String name,
                                                     final ExecutorService executorService,
                                                     final long terminationTimeout,
                                                     final TimeUnit terminationTimeUnit) {
        final ExecutorShutdownTask finalizer = new ExecutorShutdownTask(name, executorService, terminationTimeout, terminationTimeUnit);
        Runtime.getRuntime().addShutdownHook(new Thread(finalizer, "Crashlytics Shutdown Hook for " + name));
    }
}
