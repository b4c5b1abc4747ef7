/*
 * Subscriber that hands a stream's outcome to a waiting thread through shared holders. The last
 * onNext value goes into result, a failure goes into error, and either terminal event releases the
 * latch.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

class BlockingCallback extends RequestTrackingSubscriber {
    final  BlockingObservable owner;
    final  CountDownLatch latch;
    final  AtomicReference error;
    final  AtomicReference result;
    BlockingCallback(final BlockingObservable owner, final CountDownLatch latch,
            final AtomicReference error,
            final AtomicReference result) {
        this.owner = owner;
        this.latch = latch;
        this.error = error;
        this.result = result;
    }
    @Override public void onError(final Throwable e) {
        // The error is stored before countDown, so a thread returning from await sees it.
        this.error.set(e);
        latch.countDown();
    }
    @Override public void onCompleted() {
        latch.countDown();
    }
    @Override public void onNext(final Object t) {
        // Each value replaces the previous one, so only the last survives, and no countdown
        // happens here.
        result.set(t);
    }
}
