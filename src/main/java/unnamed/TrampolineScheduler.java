/*
 * Scheduler whose workers run actions on the calling thread, queued by execution time and then by
 * arrival number. The first scheduleExact call drains the queue while a work-in-progress counter
 * shows pending entries. Calls made meanwhile, including nested ones from running actions, only
 * enqueue and return at once, so actions never run re-entrantly.
 */
package unnamed;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class TrampolineScheduler extends Scheduler {
    private static final TrampolineScheduler INSTANCE = new TrampolineScheduler();

    TrampolineScheduler() { }

    static final class TimedAction implements Comparable<TimedAction> {

        final VoidCallback action;
        final Long execTime;
        final int counter;

        private TimedAction(VoidCallback action, Long execTime, int count) {
            this.action = action; this.execTime = execTime; counter = count;
        }

        @Override
        public int compareTo(TimedAction o)
        {
            final Long t1 = execTime;
            final Long t2 = o.execTime;
            // Equal times fall back to the arrival counter, so actions for the same instant run in
            // the order they were scheduled.
            int result = t1.compareTo(t2);

            if (result == 0)
                result = compareInts(counter, o.counter);

            return result;
        }
    }

    static class Worker extends Scheduler.Worker implements Subscription {

        /* access */ final PriorityBlockingQueue<TimedAction> queue = new PriorityBlockingQueue<TimedAction>();
        private final SubscriptionHelper innerSubscription = new SubscriptionHelper();
        private final AtomicInteger wipCounter = new AtomicInteger();
        // looked up by name by WIP_UPDATER
        /* access */ volatile int b;
        /**
         * Increments b atomically, giving each queued action a distinct, rising sequence number.
         */
        private static final AtomicIntegerFieldUpdater<Worker> WIP_UPDATER = AtomicIntegerFieldUpdater.newUpdater(Worker.class, "b");

        private Worker() { }

        @Override
        public void unsubscribe() {
            innerSubscription.unsubscribe();
        }

        @Override
        public Subscription schedule(VoidCallback action) {
            return scheduleExact(action, now());
        }

        @Override
        public Subscription schedule(VoidCallback action, long delayTime, TimeUnit unit) {
            final long execTime = now() + unit.toMillis(delayTime);

            // The queue key is the target time, so this entry sorts after entries that are due
            // earlier.
            return scheduleExact(new DelayedAction(action, this, execTime), execTime);
        }

        private Subscription scheduleExact(VoidCallback action, long execTime) {
            // After unsubscribe, nothing is queued or run.
            if (innerSubscription.isUnsubscribed()) return Subscriptions.empty();

            final TimedAction timedAction = new TimedAction(action, execTime, WIP_UPDATER.incrementAndGet(this));
            queue.add(timedAction);

            // Only the caller that moves the counter from 0 drains; each loop pass consumes one
            // increment, so every enqueue by another call is matched by one poll.
            if (wipCounter.getAndIncrement() == 0)
            {
                do {
                    final TimedAction polled = queue.poll();
                    if (polled != null)
                    {
                        polled.action.call();
                    }
                } while (wipCounter.decrementAndGet() > 0);

                return Subscriptions.empty();
            }

            // Reached only while another call is draining; the returned subscription wraps a
            // DequeueAction for this entry.
            return Subscriptions.fromAction(new DequeueAction(this, timedAction));
        }

        @Override
        public boolean isUnsubscribed() {
            return innerSubscription.isUnsubscribed();
        }
    }

    @Override
    public Scheduler.Worker createWorker() {
        return new Worker();
    }

    private static int compareInts(int lhs, int rhs) {
        return lhs < rhs ? -1 : (lhs == rhs ? 0 : 1);
    }
}
