/*
 * Serves BinaryReader reads from an in-memory byte array wrapped in a ByteBuffer, so each read
 * advances the buffer's position and seek can jump anywhere.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteBufferStream extends BinaryReader {
    private final ByteBuffer buffer;

    /**
     * Wraps without copying, so later changes to bytes show up in reads; null is rejected.
     */
    public ByteBufferStream(byte[] bytes) {
        if (bytes != null) {
            buffer = ByteBuffer.wrap(bytes);
            return;
        }
        throw new IllegalArgumentException("Data byteBuffer cannot be null.");
    }

    /**
     * Moves the position back to zero and the limit to capacity without touching the contents.
     */
    @Override
    public void reset() {
        ((Buffer) buffer).clear();
    }

    @Override
    public int getPosition() {
        return buffer.position();
    }

    @Override
    public int length() {
        return buffer.capacity();
    }

    @Override
    public byte[] readBytes(int count) {
        byte[] dst = new byte[count];
        buffer.get(dst, 0, count);
        return dst;
    }

    @Override
    public int readByte() {
        // The byte is sign-extended, so 0xFF reads as -1.
        return buffer.get();
    }

    @Override
    public int readInt() {
        // Reads four bytes in the buffer's default big-endian order.
        return buffer.getInt();
    }

    @Override
    public short readShort() {
        return buffer.getShort();
    }

    @Override
    public void seek(int offset) {
        ((Buffer) buffer).position(offset);
    }

    @Override
    public boolean supportsSeek() {
        return true;
    }
}
