package unnamed;

import com.welritix.utilsdk.exam.ExamContent;
import com.welritix.utilsdk.exam.QuestionType;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Reader of the plain exam format. The file starts with the marks 0x80 0x61, the format version
 * (two digit bytes), the CRC-32 of the data, the data offset and the file size (ints). The data
 * holds the header (title, exam number, int passing score, int total, the exam kind byte, the
 * style sheet block, a description flag and the description block), the sections (int count; each
 * an int id and a title) and the variants. A variant is a list of items, each a kind byte, a
 * testlet if it is one, and its questions.
 */
public abstract class QuestionFileBase extends ExamSession {
    private final Map<Integer, ImageAsset> testlets = new HashMap<>();
    private QuestionType header = QuestionType.STANDARD;
    private Object payload;
    private int variantCount;

    protected QuestionFileBase(File file, boolean limited) {
        super(file, limited);
    }

    protected abstract ValidItemList readSections(Sections sections);

    protected abstract Question readVariantQuestion(ImageAsset asset, int index);

    protected abstract Question readQuestion(ExamEntry entry, int index);

    public abstract boolean isValidFormat();

    public abstract boolean isValidChecksum();

    protected abstract Class<? extends BinaryReader> getReaderClass();

    protected BinaryReader getReader() {
        return getStore();
    }

    @Override
    public QuestionType getHeader() {
        return header;
    }

    @Override
    public boolean isReady() {
        return isValidChecksum();
    }

    protected boolean hasMagic() {
        return hasValidHeader();
    }

    protected boolean checkVersion(int version) {
        return matchesCode(version);
    }

    protected int getDataOffset() {
        getReader().seek(8);
        return getReader().readInt();
    }

    /**
     * Walks the whole data; the reader is then at its end.
     */
    protected boolean hasValidTable() {
        getReader().seek(getDataOffset());
        readExam();
        return true;
    }

    @Override
    protected ExamEntry createExam() {
        getReader().seek(getDataOffset());
        return readExam();
    }

    private ExamEntry readExam() {
        testlets.clear();
        variantCount = 0;
        String title = getReader().readString();
        String number = getReader().readString();
        int passingScore = getReader().readInt();
        int total = getReader().readInt();
        int kind = getReader().readUnsignedByte();
        for (QuestionType type : QuestionType.values()) {
            if (type.getPosition() == kind) {
                header = type;
            }
        }
        payload = new FormParser(new ByteBufferStream(getReader().readBlock()));
        boolean hasDescription = getReader().readBoolean();
        int descriptionOffset = getReader().getPosition();
        getReader().skipBlock();
        Sections sections = new Sections();
        int count = getReader().readInt();
        for (int i = 0; i < count; i++) {
            int id = getReader().readInt();
            sections.add(new ErrorCodeException(getReader().readString(), id));
        }
        ValidItemList variants = readSections(sections);
        return new ExamEntry(this, new SectionedVariants(sections, variants), passingScore, hasDescription,
                descriptionOffset, payload, title, number, total);
    }

    /**
     * Reads the items of a variant. In limited mode only the first 3 variants and, of those, the
     * first 3 items and 5 questions of an item get questions; a variant left empty is dropped when
     * the exam is loaded.
     */
    protected void readSectionItem(Sections sections, TextValue item) {
        int variant = variantCount++;
        int itemCount = getReader().readInt();
        for (int i = 0; i < itemCount; i++) {
            ItemHeader.Kind kind = ItemHeader.Kind.fromValue(getReader().readUnsignedByte());
            ImageAsset asset = kind == ItemHeader.Kind.TESTLET ? ImageAsset.read(getReader(), payload) : null;
            int questionCount = getReader().readInt();
            for (int k = 0; k < questionCount; k++) {
                Question question = readVariantQuestion(asset, k);
                if (question.getType() == unnamed.QuestionType.UNSUPPORTED
                        || isLimited() && (variant >= 3 || i >= 3 || k >= 5)) {
                    continue;
                }
                item.addQuestion(question);
                TextValueBase section = question.hasSection() ? sections.findSection(question.getSectionId()) : null;
                if (section != null) {
                    section.addQuestion(question);
                }
            }
        }
    }

    /**
     * Remembers the testlet, with its exhibits, that the question at the offset belongs to.
     */
    protected void readExhibits(ImageAsset asset, int offset) {
        if (asset != null) {
            testlets.put(offset, asset);
        }
    }

    protected ImageAsset readHeaderBlock(int offset) {
        return testlets.get(offset);
    }

    @Override
    protected Question createQuestion(ExamEntry exam, int index) {
        return readQuestion(exam, index);
    }

    @Override
    protected ExamContent createDescription(ExamEntry exam, int level) {
        getReader().seek(level);
        return new StreamEncoder(new ByteBufferStream(getReader().readBlock()), exam.getPayload());
    }
}
