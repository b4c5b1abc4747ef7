/*
 * Pool of reusable objects backed by a queue. acquire takes an idle instance or creates a new one,
 * and release returns an instance to the queue. The constructor fills the pool first, then
 * schedules a recurring PoolResizeTask on a scheduler worker.
 */
package unnamed;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

public abstract class ObjectPool<T>
{
    Queue<T> pool;
    private final int capacity;
    private Scheduler.Worker refillTask;

    public ObjectPool()
    {
        // Defaults are no prefilled instances, capacity 0, and a resize check every 67 seconds.
        this(0, 0, 67L);
    }

    private ObjectPool(int minIdle, int capacity, long keepAliveTime)
    {
        this.capacity = capacity;
        // Must run before the task is scheduled, because this call assigns the pool queue.
        prefill(minIdle);

        final Scheduler.Worker worker = SchedulerFactory.defaultScheduler().createWorker();
        refillTask = worker;
        worker.schedulePeriodically(new PoolResizeTask(this, minIdle, capacity), keepAliveTime, keepAliveTime, TimeUnit.SECONDS);
    }

    public T acquire()
    {
        T instance = pool.poll();
        // An empty pool never blocks; it returns a fresh instance instead.
        return instance == null ? create() : instance;
    }

    public void release(T item)
    {
        // Null is dropped, so the pool never holds null, and poll returning null always means the
        // pool is empty.
        if (item == null) {
            return;
        }
        pool.offer(item);
    }

    private void prefill(int size)
    {
        if (QueueSupport.isArrayQueueAvailable()) {
            // The bounded queue gets at least 1024 slots; with the default capacity 0 it gets
            // exactly 1024.
            pool = new BoundedArrayQueue<>(Math.max(capacity, 1024));
        } else {
            pool = new ConcurrentLinkedQueue<>();
        }

        for (int i = 0; i < size; i++) {
            pool.add(create());
        }
    }

    protected abstract T create();
}
