/*
 * Placeholder for a question type that can only be skipped: reading and applying throw, and
 * validation accepts anything.
 */
package unnamed;

import com.valvaren.examtestingengine.database.DatabaseHelper;

public class UnsupportedQuestion extends Question {

    public UnsupportedQuestion(Class<? extends BinaryReader> readerClass, int type, int size, int version, int initialValue)
    {
        super(readerClass, type, size, version, initialValue);
    }

    @Override
    public void read(BinaryReader in, ExamEntry entry)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void skip(BinaryReader out)
    {
        // Skips 4 bytes and reads the answer count. It then skips two blocks, one answer block
        // only when the count is positive, three more blocks and 8 bytes.
        out.skip(4);
        int answersCount = out.readInt();
        out.skipBlocks(2);
        if (answersCount > 0)
        {
            out.skipBlock();
        }
        out.skipBlocks(3);
        out.skip(8);
    }

    @Override
    public QuestionType getType()
    {
        return QuestionType.UNSUPPORTED;
    }

    @Override
    public void validate() { }

    @Override
    public void applyTo(DatabaseHelper dbHelper, Question2 data)
    {
        throw new UnsupportedOperationException();
    }
}
