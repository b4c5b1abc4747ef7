/*
 * Adapts an InputStream into a ReadableStream that fills the tail segment of a Buffer2, checking a
 * Timeout2 before each read.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

final class InputStreamSource implements ReadableStream {
    final Timeout2 timeout;
    final InputStream input;

    InputStreamSource(Timeout2 timeout, InputStream input) {
        this.timeout = timeout;
        this.input = input;
    }

    @Override
    public long read(Buffer2 sink, long byteCount) {
        try {
            if (byteCount < 0) {
                throw new IllegalArgumentException("byteCount < 0: " + byteCount);
            }
            // A zero count returns before the timeout check or any access to the stream.
            if (byteCount == 0) {
                return 0;
            }
            timeout.throwIfReached();
            BufferSegment tail = sink.writableSegment(1);
            // Caps the copy at both the caller's count and the free space in a 2048-byte segment.
            // For example, a limit of 2000 and a byteCount of 100 gives 48.
            int maxToCopy = (int) Math.min(byteCount, 2048 - tail.limit);
            int bytesRead = input.read(tail.data, tail.limit, maxToCopy);
            // End of stream returns -1 and leaves the sink unchanged.
            if (bytesRead == -1) {
                return -1;
            }
            // The segment limit and the buffer size grow by the same amount, so the two stay
            // consistent.
            tail.limit += bytesRead;
            sink.size += bytesRead;
            return bytesRead;
        } catch (Throwable throwable) {
            // Checked exceptions from the stream pass through undeclared by way of rethrow.
            throw rethrow(throwable);
        }
    }

    @Override
    public void close() throws IOException {
        input.close();
    }

    @Override
    public Timeout2 timeout() {
        return timeout;
    }

    @Override
    public String toString() {
        return "source(" + input + ")";
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
