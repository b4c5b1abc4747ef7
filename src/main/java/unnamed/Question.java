package unnamed;

import com.valvaren.examtestingengine.database.DatabaseHelper;
import com.welritix.utilsdk.exam.ExamContent;

/**
 * A question as an exam file holds it. The walk over the file creates it at the question's offset
 * and steps over its body with skip; reading the question later fills it through read.
 */
public abstract class Question {
    private final Class<? extends BinaryReader> readerClass;
    private final int type;
    private final int offset;
    private final int sectionId;
    private final ExamListHolder exhibits = new ExamListHolder();
    private ExamContent content = new ExamContent();
    private ExamContent explanation = new ExamContent();
    private ImageAsset testlet;

    /**
     * @param readerClass the reader of the file, which also reads the blocks inside the question
     * @param type        the question's type code in the file
     * @param offset      where the question starts in the file
     * @param index       the question's number in its exam, which the file side does not keep
     * @param sectionId   the id of the question's section, 0 for none
     */
    protected Question(Class<? extends BinaryReader> readerClass, int type, int offset, int index, int sectionId) {
        this.readerClass = readerClass;
        this.type = type;
        this.offset = offset;
        this.sectionId = sectionId;
    }

    public abstract QuestionType getType();

    public abstract void read(BinaryReader reader, ExamEntry entry);

    /**
     * Moves the reader past the question's body without keeping anything.
     */
    public abstract void skip(BinaryReader reader);

    /**
     * Completes the question once it has been read.
     */
    public abstract void validate();

    public abstract void applyTo(DatabaseHelper databaseHelper, Question2 question);

    public int getOffset() {
        return offset;
    }

    public int getChoiceType() {
        return type;
    }

    public boolean hasSection() {
        return sectionId != 0;
    }

    public int getSectionId() {
        return sectionId;
    }

    public ImageAsset getTestlet() {
        return testlet;
    }

    public void setTestlet(ImageAsset testlet) {
        this.testlet = testlet;
    }

    public ExamContent getContent() {
        return content;
    }

    public ExamContent getExplanation() {
        return explanation;
    }

    protected void readContent(ExamContent content) {
        this.content = content;
    }

    protected void readExplanation(ExamContent explanation) {
        this.explanation = explanation;
    }

    public ExamListHolder getExhibits() {
        return exhibits;
    }

    public boolean hasExhibits() {
        return !exhibits.isEmpty();
    }

    /**
     * Reader over a block of the question. The blocks of an encrypted file come out of decode()
     * already plain; a decorating reader such as BomSkippingStream wraps the block.
     */
    protected BinaryReader createReader(ByteBufferStream stream) {
        if (ByteStreamDecoder.class.isAssignableFrom(readerClass)) {
            return stream;
        }
        try {
            return readerClass.getConstructor(BinaryReader.class).newInstance(stream);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
