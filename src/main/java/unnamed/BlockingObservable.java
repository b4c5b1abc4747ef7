/*
 * Turns an asynchronous Observable into a blocking call. first() passes the result of the source's
 * g() to awaitValue. awaitValue subscribes with a BlockingCallback that shares a latch and two
 * holders, one for a value and one for an error. It then parks the calling thread until the latch
 * opens, and returns or rethrows whatever the holders contain.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public final class BlockingObservable<T> {
    private final Observable<? extends T> observable;

    private BlockingObservable(Observable<? extends T> observable) {
        this.observable = observable;
    }

    public static <T> BlockingObservable<T> from(Observable<? extends T> observable) {
        return new BlockingObservable<>(observable);
    }

    public T first() {
        return awaitValue(this.observable.g());
    }

    private T awaitValue(Observable<? extends T> observable) {
        final AtomicReference<Throwable> exception = new AtomicReference<>();
        final AtomicReference<T> value = new AtomicReference<>();
        CountDownLatch myError = new CountDownLatch(1);
        Subscription subscription = observable.a(new BlockingCallback(
                        this, myError, exception, value));
        try {
            // Waits with no timeout, so if the latch is never counted down the caller blocks
            // forever.
            myError.await();
        } catch (InterruptedException e) {
            // The subscription gets b() first, and then the interrupt flag is restored so the
            // thread's interrupted status survives the thrown exception.
            subscription.b();
            Thread.currentThread().interrupt();
            throw new RuntimeException("Interrupted while waiting for subscription to complete.", e);
        }
        // A null error counts as success, and the returned value may itself be null if nothing was
        // stored.
        if (exception.get() == null) {
            return value.get();
        }
        if (exception.get() instanceof RuntimeException) {
            throw ((RuntimeException) exception.get());
        }
        // Runtime exceptions above are rethrown unchanged, while checked throwables are wrapped so
        // the method needs no throws clause.
        throw new RuntimeException(exception.get());
    }
}
