/*
 * Scheduler whose workers run each action right away on the calling thread, with no queue. A
 * delayed request is wrapped together with its due time and then runs immediately as well.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public final class ImmediateScheduler extends Scheduler {
    private static final ImmediateScheduler INSTANCE = new ImmediateScheduler();

    ImmediateScheduler() {
    }

    /**
     * Each call returns a new worker with its own SubscriptionHelper.
     */
    @Override
    public Scheduler.Worker a() {
        return new ImmediateWorker();
    }

    private class ImmediateWorker extends Worker implements Subscription {
        final SubscriptionHelper subscription = new SubscriptionHelper();

        /**
         * The due time adds the delay in milliseconds to b(); for a delay of 2 SECONDS, 2000 is
         * added before the DelayedAction runs through a(action).
         */
        @Override
        public Subscription a(VoidCallback action, long delayTime, TimeUnit unit) {
            long delay = ImmediateScheduler.this.b() + unit.toMillis(delayTime);
            return a(new DelayedAction(action, this, delay));
        }

        /**
         * Both b() and a() delegate to this worker's SubscriptionHelper.
         */
        @Override
        public void b() {
            subscription.b();
        }

        @Override
        public Subscription a(final VoidCallback action) {
            action.call();
            return Subscriptions.b();
        }

        @Override
        public boolean a() {
            return subscription.a();
        }
    }
}
