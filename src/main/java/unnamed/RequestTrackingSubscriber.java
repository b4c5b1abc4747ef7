package unnamed;

/**
 * Observer that is also a {@link Subscription}. It accumulates requested item counts until a
 * {@link Producer} is set and then forwards them to that producer.
 */
public abstract class RequestTrackingSubscriber<T> implements Observer<T>, Subscription {

    /* Shared with the parent when constructed to share its subscriptions. */
    private final SubscriptionList subscriptionList;
    /**
     * Receives the producer in setProducer when this subscriber has requested nothing yet.
     */
    private final RequestTrackingSubscriber<?> parent;
    /* protected by `this` */
    private Producer producer;
    /* Long.MIN_VALUE means nothing was requested yet; protected by `this` */
    private long requested = Long.MIN_VALUE;

    protected RequestTrackingSubscriber() {
        // No parent: gets its own subscription list and always requests from its producer itself.
        this(null, false);
    }

    /**
     * Adds a subscription to this subscriber list
     *
     * @param subscription the subscription
     */
    public final void add(Subscription subscription) {
        subscriptionList.add(subscription);
    }

    /**
     * Unsubscribes all subscriptions of this subscriber's list.
     */
    @Override
    public final void unsubscribe() {
        subscriptionList.unsubscribe();
    }

    /**
     * Constructor that shares the subscription list of the given parent.
     *
     * @param parent the parent subscriber
     */
    protected RequestTrackingSubscriber(RequestTrackingSubscriber<?> parent) {
        this(parent, true);
    }

    @Override
    public final boolean isUnsubscribed() {
        return subscriptionList.isUnsubscribed();
    }

    protected RequestTrackingSubscriber(RequestTrackingSubscriber<?> parent, boolean unsubscribeList) {
        this.parent = parent;
        // The list is shared only when asked and a parent exists; then unsubscribing either one
        // unsubscribes both.
        this.subscriptionList = (unsubscribeList && parent != null) ? parent.subscriptionList : new SubscriptionList();
    }

    /**
     * Requests the specified number of events up to a maximum of {@code Long.MAX_VALUE}.
     *
     * @param requestNum the maximum number of events this Subscriber is interested in receiving, {@code Long.MAX_VALUE} indicates an unbounded interest
     * @throws IllegalArgumentException if {@code requestNum} is negative
     */
    protected final void request(long requestNum) {
        // Zero is allowed; before a producer exists, request(0) still counts as a request, so
        // setProducer then asks for 0 instead of passing through or asking for everything.
        if (requestNum < 0) {
            throw new IllegalArgumentException("number requested cannot be negative: " + requestNum);
        }

        // producer is assigned to before request(n) is called so we can just get it and use it if not null, otherwise we accumulate
        Producer p = null;
        synchronized (this) {
            // Once a producer is set, requests go straight to it and are no longer accumulated.
            if (producer != null) {
                p = producer;
            } else if (this.requested == Long.MIN_VALUE) {
                this.requested = requestNum;
            } else {
                // The sum of two non-negative longs can only overflow to a negative value; it is
                // capped, so MAX_VALUE - 1 plus 5 stays at MAX_VALUE.
                final long req = this.requested + requestNum;
                if (req < 0) {
                    this.requested = Long.MAX_VALUE;
                } else {
                    this.requested = req;
                }
            }
        }

        // Called outside the lock, so producer code never runs while this subscriber's lock is
        // held.
        if (p != null) {
            // execute request on producer immediately
            p.request(requestNum);
        }

    }

    /**
     * Sets the producer and passes the accumulated request to it, or hands it to the parent
     * if nothing was requested yet.
     *
     * @param p the producer
     */
    public void setProducer(Producer p) {
        long toRequest;
        boolean passToSubscriber;
        synchronized (this) {
            // Read and assigned under the same lock as request, so no request is lost between
            // them.
            toRequest = this.requested;
            this.producer = p;
            passToSubscriber = parent != null && toRequest == Long.MIN_VALUE;
        }
        // do after releasing lock
        if (passToSubscriber) {
            // we pass-thru to the next producer ONLY if requested hasn't been changed
            // if it has been changed it means the user has already used setProducer or request so
            // if we pass-thru we'd double request
            parent.setProducer(producer);
        } else {
            // we execute the request with whatever has been requested (or Long.MAX_VALUE)
            if (toRequest == Long.MIN_VALUE) {
                // Reached with no parent and nothing requested: ask for an unbounded amount.
                producer.request(Long.MAX_VALUE);
            } else {
                producer.request(toRequest);
            }
        }
    }

    /**
     * Hook for subclasses; does nothing by default.
     */
    public void onStart() {}
}
