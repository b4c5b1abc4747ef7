package unnamed;

/**
 * Reader of the encrypted exam format. Numbers and skipped bytes are read plain from the stream;
 * strings and blocks are frames, decoded by decode(). Every frame passed, read or skipped, counts
 * as one record.
 */
public abstract class ByteStreamDecoder extends FrameHeader {
    private int recordCount;

    public ByteStreamDecoder(BinaryReader stream) {
        super(stream);
    }

    /**
     * Reads the frame at the current position and returns its plain data.
     */
    public abstract byte[] decode();

    /**
     * Obtains the key of the frames that the start-up key does not open.
     */
    protected abstract void requestLicense(ExamSession.ExamSessionInfo requestParams, String ticket);

    /**
     * Asks the licence server for the exam key on behalf of the given user, for this format version.
     */
    public void configure(ExamSession.ExamSessionInfo identifier, String version) {
        requestLicense(identifier, version);
    }

    @Override
    protected Block readHeader() {
        recordCount++;
        return super.readHeader();
    }

    public int getRecordCount() {
        return recordCount;
    }

    @Override
    public byte[] readBlock() {
        return decode();
    }

    @Override
    public String readString() {
        return new String(decode());
    }

    @Override
    public void skipBlock() {
        Block block = readHeader();
        getStream().skip(block.getSize() - 1);
    }

    /**
     * Steps over the frame at the current position, one that is not read or could not be decoded.
     */
    public void realign() {
        skipBlock();
    }

    /**
     * A group is an int count followed by that many frames.
     */
    public void skipGroups(int count) {
        for (int i = 0; i < count; i++) {
            skipBlocks(readInt());
        }
    }

    /**
     * An entry is one byte followed by a frame.
     */
    public void skipEntries(int count) {
        for (int i = 0; i < count; i++) {
            skip(1);
            skipBlock();
        }
    }
}
