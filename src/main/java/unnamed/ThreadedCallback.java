/*
 * Subscriber that forwards each event to the subscriber held by outer's scheduler, and passes t to
 * its superclass.
 */
package unnamed;

class ThreadedCallback extends RequestTrackingSubscriber {
    final  ObserveOnTask outer;
    final  Thread thread;

    ThreadedCallback(ObserveOnTask outer, RequestTrackingSubscriber t, Thread thread) {
        super(t);
        this.outer = outer;
        this.thread = thread;
    }
    @Override public void onError(final Throwable e) {
        outer.scheduler.subscriber.onError(e);
    }
    @Override public void onCompleted() {
        outer.scheduler.subscriber.onCompleted();
    }
    @Override public void onNext(final Object t) {
        outer.scheduler.subscriber.onNext(t);
    }
    @Override public void setProducer(final Producer p) {
        // Wraps the producer together with this callback in a ThreadedProducer before forwarding
        // it.
        outer.scheduler.subscriber.setProducer(new ThreadedProducer(this, p));
    }
}
