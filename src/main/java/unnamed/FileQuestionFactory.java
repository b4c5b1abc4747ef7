package unnamed;

/**
 * Makes the file-side question for a question type code of an exam file: 0 single choice, 1
 * multiple choice, 2 select and place, 3 point and shoot; 4 and 5 are types the app does not
 * show, which can only be skipped.
 */
public final class FileQuestionFactory {
    private static final FileQuestionFactory INSTANCE = new FileQuestionFactory();

    private FileQuestionFactory() {
    }

    public static FileQuestionFactory getInstance() {
        return INSTANCE;
    }

    public Question create(Class<? extends BinaryReader> readerClass, int type, int offset, int sectionId) {
        return createVariant(readerClass, type, offset, 0, sectionId);
    }

    public Question createVariant(Class<? extends BinaryReader> readerClass, int type, int offset, int index, int sectionId) {
        switch (type) {
            case 0:
            case 1:
                return new ChoiceQuestionCodec(readerClass, type, offset, index, sectionId);
            case 2:
                return new SelectAndPlaceQuestionReader(readerClass, type, offset, index, sectionId);
            case 3:
                return new PointAndShootQuestionReader(readerClass, type, offset, index, sectionId);
            case 4:
                return new UnsupportedQuestion(readerClass, type, offset, index, sectionId);
            case 5:
                return new UnsupportedQuestion2(readerClass, type, offset, index, sectionId);
            default:
                throw new IllegalStateException(String.format("Unknown question type: %s.", type));
        }
    }
}
