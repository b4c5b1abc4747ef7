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
     * read and applyTo both throw, so skip is the only usable path for this type.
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
        reader.skip(4);
        int matchQuestionCount = reader.readInt();
        reader.skipBlocks(2);
        if (matchQuestionCount > 0) {
            reader.skipBlock();
        }
        reader.skip(1);
        reader.skipBlocks(3);
        reader.skip(1);
        reader.skip(1);
    }

    @Override
    public void validate() {

    }

    @Override
    public QuestionType getType() {
        return QuestionType.UNSUPPORTED;
    }

    @Override
    public void applyTo(DatabaseHelper database, Question2 record) {
        throw new UnsupportedOperationException();
    }

}
