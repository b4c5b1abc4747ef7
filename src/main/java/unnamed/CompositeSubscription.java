package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Represents a group of subscriptions that are unsubscribed together.
 */
public final class CompositeSubscription implements Subscription {

    /**
     * Created on the first add and set to null on unsubscribe; guarded by this.
     */
    private Set<Subscription> subscriptions;

    /**
     * Volatile so the checks outside the lock see the latest state; each is checked again inside
     * the lock.
     */
    private volatile boolean unsubscribed;

    @Override
    public boolean isUnsubscribed() {
        return unsubscribed;
    }

    /**
     * Removes a subscription from the {@code CompositeSubscription} and unsubscribes it if it was part of it.
     *
     * @param subscription
     *            Subscription to remove.
     */
    public void remove(Subscription subscription) {
        // Skips taking the lock once unsubscribed.
        if (unsubscribed) {
            return;
        }
        boolean unsubscribe = false;
        synchronized (this) {
            if (unsubscribed || subscriptions == null) {
                return;
            }
            // Only a subscription actually held here is unsubscribed, and only after the lock is
            // released.
            unsubscribe = subscriptions.remove(subscription);
        }
        if (unsubscribe) {
            subscription.unsubscribe();
        }
    }

    /**
     * Adds a {@link Subscription} to this {@code CompositeSubscription} if the {@code CompositeSubscription} is not yet unsubscribed. If the {@code CompositeSubscription} _is_ unsubscribed,
     * {@code add} will <em>indicate</em> this by explicitly unsubscribing the new {@code Subscription} as well.
     *
     * @param subscription
     *            The {@link Subscription} to add
     */
    public void add(Subscription subscription) {
        // Subscriptions that are already unsubscribed are never stored.
        if (subscription.isUnsubscribed()) {
            return;
        }
        if (!unsubscribed) {
            synchronized (this) {
                if (!unsubscribed) {
                    if (subscriptions == null) {
                        // Initial capacity 4; the set grows as needed.
                        subscriptions = new HashSet<>(4);
                    }
                    subscriptions.add(subscription);
                    return;
                }
            }
        }
        // call after leaving the synchronized block so we're not holding a lock while executing this
        subscription.unsubscribe();
    }

    /**
     * Unsubscribes any subscriptions that are currently part of this {@code CompositeSubscription} and remove them from the {@code CompositeSubscription} so that the {@code CompositeSubscription} is empty and
     * in an unusable state.
     */
    @Override
    public void unsubscribe() {
        if (unsubscribed) {
            return;
        }
        Set<Subscription> toUnsubscribe;
        synchronized (this) {
            if (unsubscribed) {
                return;
            }
            // Set under the lock so exactly one caller takes the set; later add calls unsubscribe
            // their argument instead of storing it.
            unsubscribed = true;
            toUnsubscribe = subscriptions;
            subscriptions = null;
        }
        // we will only get here once
        unsubscribeAll(toUnsubscribe);
    }

    private static void unsubscribeAll(Collection<Subscription> subscriptions) {
        // Null when add never stored anything, so there is nothing to unsubscribe.
        if (subscriptions == null) {
            return;
        }
        // Every subscription is tried even if earlier ones throw; failures are collected and
        // passed to Throwables.throwIfAny after the loop.
        List<Throwable> es = null;
        for (Subscription s : subscriptions) {
            try {
                s.unsubscribe();
            } catch (Throwable e) {
                if (es == null) {
                    es = new ArrayList<>();
                }
                es.add(e);
            }
        }
        Throwables.throwIfAny(es);
    }

}
