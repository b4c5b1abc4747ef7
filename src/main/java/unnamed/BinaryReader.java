package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reader of the exam file formats. Numbers are big-endian, except readInt16/readInt32, which read
 * the little-endian values of Delphi form data. A block is an int length followed by that many
 * bytes; a string is a block decoded with the platform charset.
 */
public abstract class BinaryReader {

    public abstract byte[] readBytes(int count);

    public abstract int getPosition();

    public abstract void seek(int position);

    public abstract int length();

    /**
     * Readers that get their source lazily take it here; the others have nothing to do.
     */
    public void open() {
    }

    public void close() {
    }

    public boolean supportsSeek() {
        return false;
    }

    public int readByte() {
        return readBytes(1)[0];
    }

    public int readUnsignedByte() {
        return readByte() & 0xFF;
    }

    public boolean readBoolean() {
        return readUnsignedByte() != 0;
    }

    public short readShort() {
        return ByteBuffer.wrap(readBytes(2)).getShort();
    }

    public int readUnsignedShort() {
        return readShort() & 0xFFFF;
    }

    public int readInt() {
        return ByteBuffer.wrap(readBytes(4)).getInt();
    }

    public int readInt16() {
        return ByteBuffer.wrap(readBytes(2)).order(ByteOrder.LITTLE_ENDIAN).getShort();
    }

    public int readInt32() {
        return ByteBuffer.wrap(readBytes(4)).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    public byte[] readBlock() {
        return readBytes(readInt());
    }

    public String readString() {
        return new String(readBlock());
    }

    public byte[] readAllBytes() {
        return readBytes(available());
    }

    /**
     * A negative count moves back; that needs a reader that can seek.
     */
    public void skip(int count) {
        if (supportsSeek()) {
            seek(getPosition() + count);
        } else {
            readBytes(count);
        }
    }

    public void skipBlock() {
        skip(readInt());
    }

    public void skipBlocks(int count) {
        for (int i = 0; i < count; i++) {
            skipBlock();
        }
    }

    public int available() {
        return length() - getPosition();
    }

    public boolean isAtEnd() {
        return available() <= 0;
    }

    public void reset() {
        seek(0);
    }
}
