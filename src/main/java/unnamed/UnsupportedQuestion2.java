package unnamed;

import com.valvaren.examtestingengine.database.DatabaseHelper;

/**
 * Unsupported question.
 */
public class UnsupportedQuestion2 extends Question {

    public UnsupportedQuestion2(Class<? extends BinaryReader> readerClass, int size, int createBlockOffset, int loadBlockOffset, int dataBlocksCount) {
        super(readerClass, size, createBlockOffset, loadBlockOffset, dataBlocksCount);
    }

    /**
     * read and save both throw, so skip is the only usable path for this type.
     */
    @Override
    public void read(BinaryReader reader, ExamEntry context) {
        throw new UnsupportedOperationException();
    }

    /**
     * Must consume exactly this question's data so the reader stays aligned for the next entry.
     * The nested entry is present only when the count is positive.
     */
    @Override
    public void skip(BinaryReader reader) {
        // Steps over the question's data without keeping it.
        reader.skipBytes(4);
        int matchQuestionCount = reader.readInt();
        reader.skipValues(2);
        if (matchQuestionCount > 0) {
            reader.skipEntry();
        }
        reader.skipBytes(1);
        reader.skipValues(3);
        reader.skipBytes(1);
        reader.skipBytes(1);
    }

    @Override
    public void reset() {

    }

    @Override
    public QuestionType getType() {
        return QuestionType.UNSUPPORTED;
    }

    @Override
    public void save(DatabaseHelper database, QuestionRecord record) {
        throw new UnsupportedOperationException();
    }

}
