/*
 * Emits the integers from start to end inclusive to a subscriber, honouring its requests. call
 * installs a RangeSubscriber as the producer; each request either starts an unbounded fast path or
 * adds to the shared request count c, and only the caller that finds c at zero runs the emitting
 * loop, so concurrent requests never emit in parallel.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;

public final class RangeOnSubscribe implements Observable.OnSubscribe<Integer> {
    private final int start;
    private final int end;

    public RangeOnSubscribe(int start, int end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public void call(RequestTrackingSubscriber<? super Integer> subscriber) {
        subscriber.setProducer(new RangeSubscriber(subscriber, start, end));
    }

    private static final class RangeSubscriber
            implements Producer {

        private final RequestTrackingSubscriber<? super Integer> subscriber;
        private final int endIndex;
        private long index;
        // requested item count; the updater below looks this field up by name
        private volatile long c;

        private static final AtomicLongFieldUpdater<RangeSubscriber> REQUESTED_UPDATER
                = AtomicLongFieldUpdater.newUpdater(RangeSubscriber.class, "c");

        @Override public void request(long requestedItems) {

            // Once the fast path has set c to Long.MAX_VALUE, every item is already being emitted,
            // so later requests are ignored.
            if (c == Long.MAX_VALUE) {
                // already started with fast-path
                return;
            }
            // The fast path runs only if no bounded request came first, because the
            // compare-and-set needs c at 0.
            if (requestedItems == Long.MAX_VALUE && REQUESTED_UPDATER.compareAndSet(this, 0, Long.MAX_VALUE)) {
                // fast-path without backpressure
                for (long i = index; i <= endIndex; i++) {
                    if (subscriber.isUnsubscribed()) {
                        return;
                    }
                    subscriber.onNext((int) i);
                }
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onCompleted();
                }
                return;
            } else if (requestedItems > 0) {
                // backpressure is requested
                long previous = AtomicLongs.getAndAddCapped(REQUESTED_UPDATER, this, requestedItems);
                // Only the caller that saw no outstanding requests drains.
                if (previous == 0) {

                    do {
                        final long localRequested = c;
                        final long localIndex = index;
                        // For range 1..5, a request of 2 emits 1 and 2, moves index to 3, and
                        // subtracting 2 leaves c at 0, ending the loop; a later request of 10 sees
                        // 3 remaining and completes. When start exceeds end, remaining is zero or
                        // less, so the range completes with no items.
                        long remainingItems = (endIndex - localIndex) + 1;
                        long emitItems = Math.min(remainingItems, localRequested);
                        boolean completeAfterFinish = remainingItems <= localRequested;

                        final long endPoint = localIndex + emitItems;
                        for (long i = localIndex; i < endPoint; i++) {
                            if (subscriber.isUnsubscribed()) {
                                return;
                            }
                            subscriber.onNext((int) i);
                        }
                        index = endPoint;
                        if (completeAfterFinish) {
                            subscriber.onCompleted();
                            return;
                        }
                    } while (REQUESTED_UPDATER.addAndGet(this, -emitItems) != 0);

                }
            }
        }

        private RangeSubscriber(RequestTrackingSubscriber<? super Integer> subscriber, int start, int end) {
            this.subscriber = subscriber;
            this.index = start;
            this.endIndex = end;
        }
    }
}
