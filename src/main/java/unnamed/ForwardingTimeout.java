/*
 * Wraps another Timeout2 and forwards every overridden call to it, so reads and changes act on the
 * delegate's state, not on this object. The timeout, deadline and clear methods return whatever
 * the delegate returns, not this wrapper. setDelegate swaps the target while running and returns
 * this for chaining; it and the constructor both reject null, so delegate is never null.
 */
package unnamed;

import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

public class ForwardingTimeout extends Timeout2 {
    private Timeout2 delegate;

    public ForwardingTimeout(Timeout2 delegate) {
        if (delegate == null) throw new IllegalArgumentException("delegate == null");
        this.delegate = delegate;
    }

    public final ForwardingTimeout setDelegate(Timeout2 delegate) {
        if (delegate == null) {
            throw new IllegalArgumentException("delegate == null");
        }
        this.delegate = delegate;
        return this;
    }

    public final Timeout2 getDelegate() {
        return delegate;
    }

    @Override
    public Timeout2 timeout(long timeout, TimeUnit unit) {
        return delegate.timeout(timeout, unit);
    }

    @Override
    public long deadlineNanoTime() {
        return delegate.deadlineNanoTime();
    }

    @Override
    public Timeout2 deadline(long deadlineNanoTime) {
        return delegate.deadline(deadlineNanoTime);
    }

    @Override
    public boolean hasDeadline() {
        return delegate.hasDeadline();
    }

    @Override
    public Timeout2 clearTimeout() {
        return delegate.clearTimeout();
    }

    @Override
    public Timeout2 clearDeadline() {
        return delegate.clearDeadline();
    }

    @Override
    public void throwIfReached() throws InterruptedIOException {
        delegate.throwIfReached();
    }
}
