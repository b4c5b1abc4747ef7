package unnamed;

import java.io.Closeable;
import java.io.IOException;

/**
 * A closeable stream whose data is read into a {@link Buffer2}.
 */
public interface ReadableStream extends Closeable {

	/**
	 * Reads data from this stream into {@code sink}, limited by {@code byteCount}.
	 */
	long read(Buffer2 sink, long byteCount);

	/** Returns the timeout for this stream. */
	Timeout2 timeout();

	/**
	 * Closes this stream.
	 */
	@Override
	void close()
			throws IOException;
}
