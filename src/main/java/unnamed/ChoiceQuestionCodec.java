/*
 * Decodes a choice question from a binary record. Read skips a 4-byte header and takes the image
 * count, a body block that becomes a second reader, the correct-answer string, the image blob, the
 * answer count and the flags. It then hands the second reader to readQuestionBody, which must
 * consume content, case study, answers and explanation in that order. Skip steps past a record by
 * byte sizes and block counts without decoding it.
 */
package unnamed;

import com.welritix.utilsdk.exam.image.AutoNamedImage;
import com.welritix.utilsdk.exam.question.component.Answer;
import com.welritix.utilsdk.exam.question.component.CaseStudy;

public class ChoiceQuestionCodec extends ChoiceQuestion {
    public ChoiceQuestionCodec(Class<? extends BinaryReader> reader, int questionId, int objectiveId, int testId, int row) {
        super(reader, questionId, objectiveId, testId, row);
    }

    @Override
    public void read(BinaryReader reader, ExamEntry entry) {
        reader.skip(4);

        int imgCount = reader.readInt();

        BinaryReader imgStream = createReader(new ByteBufferStream(reader.readBlock()));
        String correct = reader.readString();

        // The image blob comes after the correct-answer string and exists only when imgCount is
        // above 0, so it has to be read before answersCount.
        readImages(reader, imgCount);

        int answersCount = reader.readInt();

        setAllowShuffleAnswers(reader.readBoolean());
        reader.skip(1);
        boolean useCaseStudy = reader.readBoolean();

        String caseStudyTitle = null;

        if (useCaseStudy) {
            caseStudyTitle = reader.readString();
        } else {
            reader.skipBlock();
        }

        readQuestionBody(entry, imgStream, useCaseStudy, caseStudyTitle, answersCount, correct);

        imgStream.close();
    }

    private void readImages(BinaryReader reader, int imgCount) {
        if (imgCount > 0) {
            BinaryReader blobStream = createReader(new ByteBufferStream(reader.readBlock()));

            for (int i = 0; i < imgCount; i++) {
                String hot1 = blobStream.readString();
                // Each image entry is a name string, one skipped byte, then a block of image
                // bytes.
                blobStream.skip(1);

                byte[] bytes = blobStream.readBlock();
                AutoNamedImage image = new AutoNamedImage(bytes);

                getExhibits().add(new NamedImage(hot1, image));
            }

            blobStream.close();
        }
    }

    private void readQuestionBody(ExamEntry entry, BinaryReader reader, boolean useCaseStudy, String caseStudyTitle, int answersCount, String correct) {
        readContent(new StreamEncoder(reader, entry.getPayload()));

        if (useCaseStudy) {
            StreamEncoder q = new StreamEncoder(reader, entry.getPayload());
            CaseStudy caseStudy = new CaseStudy(caseStudyTitle, q);

            setCaseStudy(caseStudy);
        }

        readChoices(entry, reader, answersCount, correct);

        readExplanation(new StreamEncoder(reader, entry.getPayload()));
    }

    private void readChoices(ExamEntry entry, BinaryReader reader, int answersCount, String correct) {
        for (int i = 0; i < answersCount; i++) {
            StreamEncoder answerEncoder = new StreamEncoder(reader, entry.getPayload());
            Answer answer = new Answer(i, answerEncoder);

            // An answer is correct when its letter occurs anywhere in correct; with correct "AC",
            // answers lettered "A" and "C" are marked correct and all others are not.
            answer.setCorrect(correct.contains(answer.getLetter()));

            getAnswers().add(answer);
        }
    }

    @Override
    public void validate() {
    }

    @Override
    public void skip(BinaryReader reader) {
        reader.skip(4);

        int images = reader.readInt();

        reader.skipBlocks(2);

        if (images > 0) {
            reader.skipBlock();
        }

        // These skips step over the fields read takes after the image blob: a 4-byte answer count,
        // then three single bytes, the last being the case-study flag; the final block stands for
        // the title or its placeholder block.
        reader.skip(4);
        reader.skip(1);
        reader.skip(1);

        reader.skip(1);

        reader.skipBlock();
    }
}
