package unnamed;

import com.google.common.base.Charsets;
import com.google.common.hash.Hashing;
import com.welritix.utilsdk.exam.ExamContent;
import com.welritix.utilsdk.exam.QuestionType;

import java.io.File;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Reader of the encrypted exam format. The file holds, in order:
 * <ul>
 * <li>12 header frames: title, numbers (int passing score, int total, byte description flag),
 * exam number, style sheet, description, then 7 reserved frames;</li>
 * <li>int count of the header frames, one reserved frame, the marks 0x80 0x61, the exam kind byte
 * and the format version (two digit bytes);</li>
 * <li>groups (int count; each an int count of frames, then the frames), entries (int count; each a
 * byte and a frame), frames (int count, then the frames) and the marks again;</li>
 * <li>sections (int count; each an int id and a plain string), a frame, the exams, the footer.</li>
 * </ul>
 * Frames whose data starts in the first 128 bytes open with the start-up key, the others with the
 * exam's key from the licence server.
 */
public abstract class BaseExamReader extends ExamSession {
    /**
     * 32 key bytes and 16 IV bytes of the start-up frames.
     */
    static final byte[] STARTUP_KEY = Hashing.sha384().hashString("exam start-up key", Charsets.UTF_8).asBytes();

    private static final int HEADER_FRAMES = 12;

    private final Map<Integer, ImageAsset> testlets = new HashMap<>();
    private EncryptedBlockDecoder reader;
    private int formatCode;
    private Object payload;

    protected BaseExamReader(File file, boolean limited) {
        super(file, limited);
    }

    public abstract boolean isValid();

    protected abstract ValidItemList readExams(Sections sections);

    protected abstract void readItems(Sections sections, TextValue textValue);

    protected abstract int readQuestions(Sections sections, TextValue textValue, ImageAsset img, int offset);

    protected abstract Class<? extends BinaryReader> getReaderClass();

    protected abstract void skipFooter();

    protected EncryptedBlockDecoder getReader() {
        if (reader == null) {
            reader = new EncryptedBlockDecoder(getStore());
        }
        return reader;
    }

    @Override
    public QuestionType getHeader() {
        return QuestionType.STANDARD;
    }

    /**
     * The lowest format version (major * 10 + minor) the reader takes.
     */
    public int getLimit() {
        return 0;
    }

    protected boolean isSupported(int formatCode) {
        return formatCode >= getLimit();
    }

    protected int getFormatCode() {
        return formatCode;
    }

    protected ExamSession.ExamSessionInfo getIdentifier() {
        return getExamInfo();
    }

    /**
     * Reads the marks, the exam kind and the format version.
     */
    protected boolean checkHeader() {
        if (!hasValidHeader() || !matchesHeader()) {
            return false;
        }
        formatCode = getStore().readUnsignedByte() * 10 + getStore().readUnsignedByte();
        return true;
    }

    protected boolean checkTrailer() {
        return hasValidHeader();
    }

    @Override
    public boolean isReady() {
        return isValid();
    }

    @Override
    protected ExamEntry createExam() {
        getReader().seek(0);
        getReader().setIv(STARTUP_KEY);
        byte[] clientKey = new byte[32];
        new SecureRandom().nextBytes(clientKey);
        getReader().setClientKey(clientKey);
        return readHeader();
    }

    protected ExamEntry readHeader() {
        String title = getReader().readString();
        BinaryReader numbers = new ByteBufferStream(getReader().readBlock());
        int passingScore = numbers.readInt();
        int total = numbers.readInt();
        boolean hasDescription = numbers.readBoolean();
        String number = getReader().readString();
        payload = new FormParser(new ByteBufferStream(getReader().readBlock()));
        int descriptionOffset = getReader().getPosition();
        getReader().skipBlocks(HEADER_FRAMES - 4);
        getReader().readInt();
        getReader().skipBlock();
        if (!checkHeader()) {
            throw new IllegalStateException("Not an exam file header.");
        }
        getReader().skipGroups(getReader().readInt());
        getReader().skipEntries(getReader().readInt());
        getReader().skipBlocks(getReader().readInt());
        checkTrailer();
        Sections sections = readSections();
        ValidItemList exams = readExams(sections);
        skipFooter();
        return new ExamEntry(this, new SectionedVariants(sections, exams), passingScore, hasDescription,
                descriptionOffset, payload, title, number, total);
    }

    protected Sections readSections() {
        Sections sections = new Sections();
        int count = getReader().readInt();
        for (int i = 0; i < count; i++) {
            int id = getReader().readInt();
            sections.add(new ErrorCodeException(getReader().getStream().readString(), id));
        }
        return sections;
    }

    /**
     * A standard exam is a list of questions; a case-study exam is a list of items.
     */
    protected void readExamBody(Sections sections, TextValue textValue) {
        if (getHeader() == QuestionType.CASE_STUDY) {
            readItems(sections, textValue);
        } else {
            readQuestions(sections, textValue, null, 0);
        }
    }

    /**
     * Creates the question at the current position and steps over its body; the question is read
     * when it is asked for.
     */
    protected Question readQuestion(ImageAsset img, int offset) {
        int position = getReader().getPosition();
        int type = getReader().readUnsignedShort();
        int sectionId = getReader().readInt();
        Question question = FileQuestionFactory.getInstance().createVariant(getReaderClass(), type, position, offset, sectionId);
        question.skip(getReader());
        question.setTestlet(img);
        if (img != null) {
            testlets.put(position, img);
        }
        return question;
    }

    protected ImageAsset readTestletImage() {
        return ImageAsset.read(getReader(), payload);
    }

    protected void skipTestlet() {
        ImageAsset.skip(getReader());
    }

    @Override
    protected Question createQuestion(ExamEntry exam, int index) {
        getReader().seek(index);
        int type = getReader().readUnsignedShort();
        int sectionId = getReader().readInt();
        Question question = FileQuestionFactory.getInstance().create(getReaderClass(), type, index, sectionId);
        question.read(getReader(), exam);
        question.setTestlet(testlets.get(index));
        return question;
    }

    @Override
    protected ExamContent createDescription(ExamEntry exam, int level) {
        getReader().seek(level);
        return new StreamEncoder(new ByteBufferStream(getReader().readBlock()), exam.getPayload());
    }
}
