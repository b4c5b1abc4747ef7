/*
 * Reads an exam question file through a BOM-skipping stream that wraps the base class's reader and
 * is created once, on first use. Every read shares that stream's position, so each method seeks
 * before reading. isValidFormat takes the expected header size at offset 12, then requires magic,
 * a version check at offset 21, a valid table, and the reader to stop exactly at that size.
 * isValidChecksum also compares the 32-bit value at offset 4 with a checksum computed from the
 * data offset. Any exception during either check yields false.
 */
package unnamed;

import java.io.File;

public class QuestionFileReader extends QuestionFileBase {

    private BinaryReader mReader;

    public QuestionFileReader(final File file, boolean exists) {
        super(file, exists);
    }

    @Override
    protected ValidItemList readSections(final Sections sections) {
        final ValidItemList result = new ValidItemList();
        final int numberItems = getReader().readInt();
        for (int i = 0; i < numberItems; i++) {
            getReader().skip(1);
            final String key = getReader().readString();
            final TextValue item = new TextValue(key);
            readSectionItem(sections, item);
            result.add(item);
        }
        return result;
    }

    @Override
    protected Question readVariantQuestion(final ImageAsset asset, final int index) {
        // Version and count come from a separate reader over the block in front of the question.
        BinaryReader reader1 = new ByteBufferStream(getReader().readBlock());
        final int version = reader1.readInt();
        final int count = reader1.readInt();
        System.out.println("!!! readVariantQuestion 2 " + count + " " + index);
        // Size and exhibits are read from the main stream right after the block.
        final int size = getReader().readInt();
        readExhibits(asset, size);
        int questionType = getReader().readUnsignedShort();
        int questionFlags = getReader().readInt();
        // Seeks to the absolute offset size plus the block's version, and the variant's index is
        // shifted by the block's count.
        getReader().seek(size + version);
        return FileQuestionFactory.getInstance().createVariant(getReaderClass(), questionType, size, index + count, questionFlags);
    }

    @Override
    protected Question readQuestion(final ExamEntry entry, final int index) {
        // The index is a byte offset: the type and an int flag word are read there, and
        // readHeaderBlock uses the same offset to obtain the testlet.
        getReader().seek(index);
        final int bit = getReader().readUnsignedShort();
        final int var = getReader().readInt();
        final Question question = FileQuestionFactory.getInstance().create(getReaderClass(), bit, index, var);
        question.read(getReader(), entry);
        question.setTestlet(readHeaderBlock(index));
        return question;
    }

    @Override
    protected BinaryReader getReader() {
        // Built once so that every method shares a single stream and its position.
        if (mReader == null) {
            mReader = new BomSkippingStream(super.getReader());
        }
        return mReader;
    }

    @Override
    public boolean isValidFormat() {
        try {
            getReader().seek(12);
            final int size = getReader().readInt();
            // Rewinds before the checks; the position they end on must equal the size read at
            // offset 12.
            getReader().reset();
            return hasMagic()
                    && checkVersion(getHeaderOffset())
                    && hasValidTable()
                    && getReader().getPosition() == size;
        } catch (Exception e) {
            // ignore exception; it means that file is invalid
            return false;
        }
    }

    @Override
    public boolean isValidChecksum() {
        try {
            if (!isValidFormat()) return false;
            getReader().seek(4);
            final int read = getReader().readInt();
            // Masking reads the stored int as unsigned, so -1 becomes 4294967295 before the
            // comparison.
            return (read & 0xffffffffL) == FileChecksums.compute(getExamFile(), getDataOffset());
        } catch (Exception e) {
            // ignore exception; it means that checksum validation has failed
            return false;
        }
    }

    @Override
    protected Class<? extends BinaryReader> getReaderClass() {
        return BomSkippingStream.class;
    }

    protected int getHeaderOffset() {
        return 21;
    }

}
