package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

/**
 * Connects the source to the shared subscriber on the first subscription and
 * subscribes every child to that shared subscriber.
 */
public final class SingleSubscriptionSource<T> implements Observable.OnSubscribe<T> {

    final static AtomicIntegerFieldUpdater<SingleSubscriptionSource> subscribedUpdater;
    static {
        // The field is looked up by name when the class loads, so renaming d also means changing
        // this string.
        subscribedUpdater = AtomicIntegerFieldUpdater.newUpdater(SingleSubscriptionSource.class, "d");
    }



    protected final Observable<? extends T> source;
    // Set once the source has been subscribed; updated by name through subscribedUpdater
    volatile int d;

    protected final Subscriber<? super T, ? extends T> subscriber;
    public SingleSubscriptionSource(Observable<? extends T> source) {
        this(source, Subscribers.identity());
    }

    SingleSubscriptionSource(Observable<? extends T> source, Subscriber<? super T, ? extends T> subscriber) {
        this.source = source;
        this.subscriber = subscriber;
    }

    @Override
    public void call(RequestTrackingSubscriber<? super T> child) {
        // The compare-and-set lets exactly one caller connect the source, even when calls run at
        // the same time. Every child, the first included, is attached afterwards.
        if (subscribedUpdater.compareAndSet(this, 0, 1)) {
            source.a((Observer) subscriber);
        }
        subscriber.b(child);
    }
}
