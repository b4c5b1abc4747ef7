package unnamed;

import java.io.IOException;

/** A {@code ReadableStream} which forwards calls to another. Useful for subclasses which wish to decorate
 * a source.
 */
public abstract class ForwardingSource implements ReadableStream {
  private final ReadableStream delegate;

  public ForwardingSource(ReadableStream delegate) {
    // A null delegate is rejected at construction, so the failure does not wait until the first
    // forwarded call.
    if (delegate == null) throw new IllegalArgumentException("delegate == null");
    this.delegate = delegate;
  }

  @Override
	public long read(Buffer2 sink, long byteCount) {
    return delegate.read(sink, byteCount);
  }

  @Override
	public void close() throws IOException {
    delegate.close();
  }

  @Override
	public Timeout2 timeout() {
    return delegate.timeout();
  }
  
  @Override public String toString() {
    return getClass().getSimpleName() + "(" + delegate.toString() + ")";
  }
}
