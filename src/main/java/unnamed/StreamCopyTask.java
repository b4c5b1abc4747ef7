/*
 * Copies input to output in chunks of owner.bufferSize until end of stream, then returns the
 * owner. Any failure propagates unwrapped.
 */
package unnamed;

import java.io.Closeable;
import java.io.InputStream;
import java.io.OutputStream;

class StreamCopyTask extends StreamCopier.CopyTask<StreamCopier> {
	final StreamCopier owner;
	final InputStream input;
	final OutputStream output;

	StreamCopyTask(StreamCopier owner, Closeable stream, boolean profile, InputStream input, OutputStream output) {
		super(stream, profile);
		this.owner = owner;
		this.input = input;
		this.output = output;
	}

	@Override
	public StreamCopier call() {
		try {
			byte[] buffer = new byte[owner.bufferSize];
			while (true) {
				// A read of 0 bytes just loops again; only -1 ends the copy.
				int read = input.read(buffer);
				if (read == -1)
					break;
				output.write(buffer, 0, read);
			}
		} catch (Throwable ex) {
			// Lets checked exceptions leave call without being declared or wrapped.
			throw sneakyRethrow(ex);
		}
		return owner;
	}

	// rethrows any throwable without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
