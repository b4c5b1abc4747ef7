/*
 * Holds the single outcome of an asynchronous task, either a result or an exception, and notifies
 * queued completion listeners once it is set. The lock guards complete, result and exception. The
 * first completing call wins: on a second attempt the set methods throw, while the try methods
 * return false. Dispatch to listeners runs after the lock is released, and listeners added after
 * completion are dispatched at once through notifyIfComplete.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.Executor;

final class TaskImpl<TResult> extends Ticket<TResult> {
    private final Object lock = new Object();
    private final CompletionQueue<TResult> listeners = new CompletionQueue<>();
    private boolean complete;
    private volatile boolean canceled;
    private TResult result;
    private Exception exception;

    private final void checkNotComplete() {
        // Preconditions.checkState throws IllegalStateException, so a second setResult or
        // setException fails.
        Preconditions.checkState(!this.complete, "Task is already complete");
    }

    private final void notifyIfComplete() {
        // Only the flag is read under the lock, and dispatching outside it keeps listener code
        // from running while the lock is held.
        synchronized(this.lock) {
            if (!this.complete) {
                return;
            }
        }

        this.listeners.dispatch(this);
    }

    @Override
    public final Ticket<TResult> addCompleteListener(CompleteListener<TResult> listener) {
        // Uses ListenerExecutors.DEFAULT when no executor is given.
        return this.addCompleteListener(ListenerExecutors.DEFAULT, listener);
    }

    @Override
    public final Ticket<TResult> addCompleteListener(Executor executor, CompleteListener<TResult> listener) {
        this.listeners.enqueue(new CompleteListenerEntry(executor, listener));
        // Covers listeners added after completion; listeners added before completion are
        // dispatched by the later set call.
        this.notifyIfComplete();
        return this;
    }

    @Override
    public final Exception getException() {
        synchronized(this.lock) {
            return this.exception;
        }
    }

    public final void setException(Exception exception) {
        Preconditions.checkNotNull(exception, "Exception must not be null");
        synchronized(this.lock) {
            this.checkNotComplete();
            // complete is set in the same locked block as the exception, so readers that take the
            // lock never see complete without the outcome.
            this.complete = true;
            this.exception = exception;
        }

        this.listeners.dispatch(this);
    }

    /**
     * A null result is accepted and still counts as success in isSuccessful.
     */
    public final void setResult(TResult result) {

        synchronized(this.lock) {
            this.checkNotComplete();
            this.complete = true;
            this.result = result;
        }

        this.listeners.dispatch(this);
    }

    @Override
    public final boolean isSuccessful() {
        synchronized(this.lock) {
            // A task is successful only when it is complete, not canceled, and has no exception.
            return this.complete && !this.canceled && this.exception == null;
        }
    }

    public final boolean trySetException(Exception exception) {
        Preconditions.checkNotNull(exception, "Exception must not be null");
        synchronized(this.lock) {
            // For example, trySetResult after setException returns false and keeps the exception.
            if (this.complete) {
                return false;
            } else {
                this.complete = true;
                this.exception = exception;
            }
        }

        this.listeners.dispatch(this);
        return true;
    }

    public final boolean trySetResult(TResult result) {

        synchronized(this.lock) {
            if (this.complete) {
                return false;
            } else {
                this.complete = true;
                this.result = result;
            }
        }

        this.listeners.dispatch(this);
        return true;
    }
}
