/*
 * Wraps another BinaryReader and forwards its reads, skip, seek, position, length and close to it
 * unchanged. It adds two string readers that take a block from readBlock and drop a leading
 * two-byte mark before building the String. readString also XORs each remaining byte with its
 * offset past the mark, while readStringWithoutBom keeps the bytes as read.
 */
package unnamed;

/**
 * A binary reader that strips a byte-order mark if it exists.
 */
public class BomSkippingStream extends BinaryReader
{

    /** Byte order mark. */
    private static final byte[] byteOrderMark = new byte[] { (byte) 0xFF, (byte) 0xFF };

    /** The BinaryReader delegate. */
    private final BinaryReader delegate;

    /**
     * Create a new byte-order mark skipping stream.
     * @param delegate the delegate
     */
    public BomSkippingStream(BinaryReader delegate)
    {
        // The delegate is not checked here, and every forwarding method dereferences it, so it
        // must be non-null.
        this.delegate = delegate;
    }

    @Override
    public void close() {
        delegate.close();
    }

    @Override
    public int readInt() {
        return delegate.readInt();
    }

    @Override
    public int readUnsignedByte() {
        return delegate.readUnsignedByte();
    }

    @Override
    public byte[] readBytes(int length) {
        return delegate.readBytes(length);
    }

    @Override
    public boolean readBoolean() {
        return delegate.readBoolean();
    }

    @Override
    public int readUnsignedShort() {
        return delegate.readUnsignedShort();
    }

    @Override
    public int available() {
        return delegate.available();
    }

    @Override
    public String readString()
    {
        byte[] original = this.readBlock();
        int skip = 0;
        int newLength = original.length;
        // When the block starts with the mark, decoding begins two bytes in and covers two fewer
        // bytes; a block that is exactly the mark yields an empty string.
        if (this.startsWithBom(original))
        {
            skip = BomSkippingStream.byteOrderMark.length;
            newLength -= BomSkippingStream.byteOrderMark.length;
        }
        // Offsets count from the first byte after the mark, and the XOR is done on the array in
        // place. For example, 0x41 0x43 becomes 0x41 0x42. The byte cast keeps only the low eight
        // bits, so offset 257 flips the same bit as offset 1.
        for (int i = 0; i < newLength; ++i)
            original[i + skip] = (byte) (original[i + skip] ^ i);
        // This String constructor decodes with the platform default charset.
        return new String(original, skip, newLength);
    }

    @Override
    public short readShort() {
        return delegate.readShort();
    }

    public String readStringWithoutBom()
    {
        byte[] bytes = readBlock();
        int skip = 0;
        int end = bytes.length;

        // Same mark check as readString, but the bytes are not XORed.
        if (startsWithBom(bytes))
        {
            skip += BomSkippingStream.byteOrderMark.length;
            end -= BomSkippingStream.byteOrderMark.length;
        }

        return new String(bytes, skip, end);
    }

    @Override
    public void skip(int i)
    {
        delegate.skip(i);
    }

    @Override
    public int getPosition()
    {
        return delegate.getPosition();
    }

    @Override
    public void seek(int position)
    {
        delegate.seek(position);
    }

    @Override
    public int length()
    {
        return delegate.length();
    }

    /**
     * Check if the specified array starts with a byte order mark.
     * @param bytes the array of bytes
     * @return true if it starts with the byte order mark
     */
    private boolean startsWithBom(byte[] bytes)
    {
        // A block shorter than the mark, including an empty one, cannot start with it.
        if (bytes.length < BomSkippingStream.byteOrderMark.length)
        {
            return false;
        }

        for (int i = 0; i < BomSkippingStream.byteOrderMark.length; ++i)
        {
            if (bytes[i] != BomSkippingStream.byteOrderMark[i])
            {
                return false;
            }
        }

        return true;
    }
}
