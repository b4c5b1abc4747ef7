/*
 * Runs actions on an Android Handler: each worker posts its actions to that handler, optionally
 * delayed, and tracks them in one composite subscription so the worker can cancel them together.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.TimeUnit;

/**
 * Schedules actions on a given {@link Handler}.
 */
@Deprecated
public class HandlerScheduler extends Scheduler {
    private final Handler handler;

    /**
     * Constructs a {@code HandlerScheduler} on the provided {@link Handler}.
     */
    @Deprecated
    public HandlerScheduler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public Worker createWorker() {
        return new HandlerWorker(handler);
    }

    static class HandlerWorker extends Scheduler.Worker {
        /**
         * Every action scheduled by this worker is added here, and unsubscribing the worker
         * unsubscribes this composite.
         */
        private final CompositeSubscription subscriptions = new CompositeSubscription();
        final Handler handler;


        public HandlerWorker(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void unsubscribe() {
            subscriptions.unsubscribe();
        }

        @Override
        public boolean isUnsubscribed() {
            return subscriptions.isUnsubscribed();
        }

        @Override
        public Subscription schedule(VoidCallback action) {
            // Delegates with a zero delay, so the action is still posted to the handler's queue
            // rather than run inline.
            return schedule(action, 0, TimeUnit.MILLISECONDS);
        }

        @Override
        public Subscription schedule(VoidCallback action, long delayTime, TimeUnit unit) {
            ScheduledAction scheduledAction = new ScheduledAction(action);
            scheduledAction.add(Subscriptions.create(new HandlerRunnable(this, scheduledAction)));
            scheduledAction.addParent(this.subscriptions);
            this.subscriptions.add(scheduledAction);

            // The delay is converted to milliseconds, e.g. 2 seconds becomes 2000, and a delay
            // below one millisecond in a finer unit rounds down to 0.
            handler.postDelayed(scheduledAction, unit.toMillis(delayTime));

            return scheduledAction;
        }
    }
}
