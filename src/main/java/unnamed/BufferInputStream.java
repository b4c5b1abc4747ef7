/*
 * Adapts a Buffer2 to InputStream by reading from the buffer's current contents. close does
 * nothing, so the buffer stays usable afterwards.
 */
package unnamed;

import java.io.InputStream;

class BufferInputStream extends InputStream {
    final Buffer2 source;

    BufferInputStream(Buffer2 source) {
        this.source = source;
    }

    @Override public int read() {
        // Masking with 0xff maps the signed byte into 0–255, so a stored byte of -1 is not
        // mistaken for end of stream.
        if (source.size > 0) return source.readByte() & 0xff;
        return -1;
    }

    @Override public int read(byte[] sink, int offset, int byteCount) {
        return source.read(sink, offset, byteCount);
    }

    @Override public int available() {
        // Clamped because size is a long while available must return an int.
        return (int) Math.min(source.size, Integer.MAX_VALUE);
    }

    @Override public void close() {
        // Ignore.
    }

    @Override public String toString() {
        return source + ".inputStream()";
    }
}
