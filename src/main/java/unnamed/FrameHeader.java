package unnamed;

/**
 * Reads the frames of an encrypted exam file from the stream under it. A frame is one header byte
 * followed by data in 16-byte cipher blocks; the header byte, passed through mix(codeByte,
 * position), gives the number of cipher blocks.
 */
public class FrameHeader extends BinaryReader {
    private static final int HEADER_SIZE = 1;
    private static final int CIPHER_BLOCK = 16;

    private final BinaryReader stream;

    public FrameHeader(BinaryReader stream) {
        this.stream = stream;
    }

    public BinaryReader getStream() {
        return stream;
    }

    /**
     * Reads the header of the frame at the current position; the stream is left on its data.
     */
    protected Block readHeader() {
        int position = stream.getPosition();
        int units = mix(stream.readUnsignedByte(), position);
        return new Block(mix(units * CIPHER_BLOCK, 1, HEADER_SIZE));
    }

    protected int mix(int codeByte, int position) {
        return codeByte;
    }

    protected int mix(int value, int multiplier, int position) {
        return value * multiplier + position;
    }

    @Override
    public byte[] readBytes(int count) {
        return stream.readBytes(count);
    }

    @Override
    public int getPosition() {
        return stream.getPosition();
    }

    @Override
    public void seek(int position) {
        stream.seek(position);
    }

    @Override
    public int length() {
        return stream.length();
    }

    @Override
    public boolean supportsSeek() {
        return stream.supportsSeek();
    }

    @Override
    public void close() {
        stream.close();
    }

    public static class Block {
        private final int size;

        Block(int size) {
            this.size = size;
        }

        /**
         * Size of the whole frame, its header byte included.
         */
        public int getSize() {
            return size;
        }
    }
}
