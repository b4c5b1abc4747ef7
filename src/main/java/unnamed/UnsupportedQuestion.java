package unnamed;

import com.valvaren.examtestingengine.database.DatabaseHelper;

/**
 * A question type whose body can only be skipped. Reading it and serializing it both throw.
 */
public class UnsupportedQuestion extends Question {

    public UnsupportedQuestion(Class<? extends BinaryReader> readerClass, int type, int size, int version, int initialValue)
    {
        super(readerClass, type, size, version, initialValue);
    }

    @Override
    public void readFrom(BinaryReader in, ExamEntry entry)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void writeTo(BinaryReader out)
    {
        // The skips must follow the stream layout in order: 4 bytes, an answer count, 2 fields, an
        // optional block, 3 fields, then 8 bytes.
        out.skipBytes(4);
        int answersCount = out.readInt();
        out.skipFields(2);
        // The block is present only when the count is positive; a count of zero or less means
        // there is nothing to skip.
        if (answersCount > 0)
        {
            out.skipBlock();
        }
        out.skipFields(3);
        out.skipBytes(8);
    }

    @Override
    public QuestionType getType()
    {
        return QuestionType.UNSUPPORTED;
    }

    @Override
    public void reset() { }

    @Override
    public void serialize(DatabaseHelper dbHelper, Question2 data)
    {
        throw new UnsupportedOperationException();
    }
}
