/*
 * Stand-in for Groundy's GroundyManager (com.telly.groundy, not served): the queue that runs the
 * tasks one after another off the main thread, and the tasks still known by id. See Groundy.
 */
package com.telly.groundy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public final class GroundyManager {
    private static final ExecutorService QUEUE = Executors.newSingleThreadExecutor();
    private static final Map<Long, TaskHandler> TASKS = new ConcurrentHashMap<>();
    private static final AtomicLong IDS = new AtomicLong();

    private GroundyManager() {
    }

    static long nextId() {
        return IDS.incrementAndGet();
    }

    static void queue(final TaskHandler handler) {
        TASKS.put(handler.getId(), handler);
        QUEUE.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    handler.run();
                } finally {
                    TASKS.remove(handler.getId());
                }
            }
        });
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * A task that has ended is known no more; its handle then controls nothing.
     */
    static TaskHandler find(long id) {
        TaskHandler handler = TASKS.get(id);
        return handler != null ? handler : new TaskHandler(id, null, Collections.emptyList());
    }

    /**
     * Adds the handlers to the callbacks of the queued or running tasks of the class.
     */
    public static void attachCallbacks(Context context, Class<?> groundyServiceClass,
                                       Class<? extends GroundyTask> taskClass, Object... handlers) {
        for (TaskHandler handler : TASKS.values()) {
            if (handler.runs(taskClass)) {
                handler.addCallbacks(handlers);
            }
        }
    }
}
