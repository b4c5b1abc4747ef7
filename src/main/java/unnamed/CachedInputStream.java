/*
 * Serves the bytes buffer[position, limit) first and only then reads from the wrapped stream. A
 * null buffer marks the switch: every override checks it to choose between cached bytes and the
 * stream. The buffer goes back to the pool once it is used up, skipped past or the stream is
 * closed. While cached bytes remain, mark and reset do nothing and markSupported reports false.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * InputStream that first serves the bytes of a buffer and then reads from the wrapped stream.
 */
public final class CachedInputStream extends InputStream {

	private final BufferPool pool;
	private final InputStream stream;
	private byte[] buffer;
	private int position;
	private final int limit;
	
	public CachedInputStream(BufferPool pool, InputStream stream, byte[] buffer, int position, int limit) {
		this.pool = pool;
		this.stream = stream;
		this.buffer = buffer;
		this.position = position;
		this.limit = limit;
	}

	/**
	 * The field is nulled before the array goes to the pool, so it is released at most once; with
	 * a null pool the array is just dropped.
	 */
	private void releaseBuffer() {
		byte[] old = buffer;
		if (old != null) {
			buffer = null;
			BufferPool pool = this.pool;
			if (pool != null)
				pool.release(old);
		}
	}
	
	@Override
	public int available() throws IOException {
		if (buffer != null)
			return limit - position;
		return stream.available();
	}
	
	@Override
	public void close() throws IOException {
		releaseBuffer();
		stream.close();
	}
	
	@Override
	public void mark(int readlimit) {
		if (buffer == null)
			stream.mark(readlimit);
	}
	
	@Override
	public boolean markSupported() {
		return buffer == null && stream.markSupported();
	}
	
	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		byte[] data = buffer;
		if (data != null) {
			int pos = position;
			int rem = limit - pos;
			// A read never spans both sources: with 10 cached bytes left and len 50 it returns 10,
			// and the next call reads the stream.
			if (len > rem)
				len = rem;
			System.arraycopy(data, pos, b, off, len);
			pos += len;
			position = pos;
			if (pos >= limit)
				releaseBuffer();
			return len;
		}
		return stream.read(b, off, len);
	}
	
	@Override
	public int read(byte[] b) throws IOException {
		return read(b, 0, b.length);
	}

	@Override
	public int read() throws IOException {
		byte[] data = buffer;
		if (data != null) {
			// Masked to 0..255 so a byte such as -1 is not returned as a negative value, which
			// would look like end of stream.
			int result = data[position++] & 0xFF;
			if (position >= limit)
				releaseBuffer();
			return result;
		}
		return stream.read();
	}
	
	@Override
	public void reset() throws IOException {
		if (buffer == null)
			stream.reset();
	}
	
	@Override
	public long skip(long n) throws IOException {
		long result = 0;
		if (buffer != null) {
			int pos = limit;
			int pos0 = position;
			long skip = pos - pos0;
			// With 5 cached bytes left and n = 3, position moves by 3 and the stream is untouched;
			// with n = 8 the 5 are dropped and 3 more are skipped on the stream.
			if (skip > n) {
				position = pos0 + (int) n;
				return n;
			}
			releaseBuffer();
			n -= skip;
			result += skip;
		}
		if (n > 0)
			result += stream.skip(n);
		return result;
	}
}
