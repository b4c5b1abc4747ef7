/*
 * Factory methods for Subscription objects: empty() returns one shared instance whose a() is
 * always true and whose b() does nothing, fromFuture wraps a Future, and unsubscribed and
 * fromAction delegate to SubscriptionHelper.
 */
package unnamed;

import java.util.concurrent.Future;

public final class Subscriptions {
    private static final Subscriptions.EmptySubscription EMPTY = new Subscriptions.EmptySubscription();

    private Subscriptions() {
        // Throws even when called reflectively, so no instance can exist.
        throw new IllegalStateException("No instances!");
    }

    public static Subscription unsubscribed() {
        return SubscriptionHelper.create();
    }

    public static Subscription empty() {
        return EMPTY;
    }

    public static Subscription fromAction(final VoidCallback action) {
        return SubscriptionHelper.create(action);
    }

    public static Subscription fromFuture(Future<?> f) {
        return new Subscriptions.FutureSubscription(f);
    }

    private static final class FutureSubscription implements Subscription {
        final Future<?> future;

        public FutureSubscription(Future<?> future) {
            this.future = future;
        }

        @Override
        public boolean a() {
            return this.future.isCancelled();
        }

        @Override
        public void b() {
            // Cancels with interruption allowed; a() then reports the Future's cancelled state.
            this.future.cancel(true);
        }
    }

    private static final class EmptySubscription implements Subscription {
        @Override
        public boolean a() {
            return true;
        }

        @Override
        public void b() {
        }
    }
}
