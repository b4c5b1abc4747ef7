/*
 * Checks that the exam file reader turns built plain and encrypted exam files into sessions. Each
 * test builds the file bytes in memory, writes them to a temporary file and opens them through
 * ExamFileReader. It then checks the loaded entry, its variants and sections, and the question
 * objects that are read back. Limited mode and the header and checksum checks are also covered,
 * along with the licence error that an encrypted exam reaches. Robolectric supplies the Bitmap and
 * Rect classes that image and area questions need.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.google.common.collect.Lists;
import com.google.common.io.Files;
import com.welritix.utilsdk.exam.question.component.PlaceInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

import unnamed.examfile.EncryptedExamFile;
import unnamed.examfile.ExamBytes;
import unnamed.examfile.PlainExamFile;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExamFileFormatTest {
    /**
     * Session info shared by every open() call; the same values serve the plain and encrypted
     * files.
     */
    private static final ExamSession.ExamSessionInfo INFO = new ExamSession.ExamSessionInfo("android-id", 42, "user-key", "device");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Gives ExamFileReader a real file, since it opens from a File and not from bytes.
     */
    private File write(byte[] bytes) throws IOException {
        File file = folder.newFile();
        Files.write(bytes, file);
        return file;
    }

    /**
     * A blank 20 by 20 PNG, used as the image for the point-and-shoot question and the testlet
     * exhibit.
     */
    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Two sections, then variant "Exam A" with no item and five questions, then variant "Exam B"
     * with a testlet item and one question. The fifth question of Exam A (i(0)) is the kind the
     * reader skips, so Exam A ends with 4 readable questions and the session with 4 + 1 = 5.
     */
    private static PlainExamFile sample() {
        byte[] image = png();
        return new PlainExamFile().section(1, "Routing").section(2, "Switching")
                .variant("Exam A").item(null)
                .question(0, 1, new ExamBytes().choice("Which one routes?", "A", "Routers route", "Router", "Switch"))
                .question(1, 0, new ExamBytes().choice("Pick two", "AC", "Both route", "R1", "S1", "R2"))
                .question(2, 1, new ExamBytes().selectAndPlace("Place it", "Explanation", 1, new byte[0],
                        new int[]{1, 0, 0, 0, 5, 5, -1}, new int[]{2, 0, 10, 0, 15, 5, 0}))
                .question(3, 0, new ExamBytes().pointAndShoot("Click the port", "Explanation", new int[]{1, 2, 11, 12}, "Diagram", image))
                .question(4, 1, new ExamBytes().i(0))
                .variant("Exam B").item(new ExamBytes().testlet("Case", "Overview", "Background", "Background", "Map", image))
                .question(0, 0, new ExamBytes().choice("In the case?", "B", "See the map", "No", "Yes"));
    }

    /**
     * Returns null when the file fails the format checks, as the header and checksum test relies
     * on.
     */
    private ExamSession open(byte[] file, boolean limited) throws IOException {
        return ExamFileReader.open(INFO, write(file), limited);
    }

    /**
     * Questions are found through the chosen variant's offset list, so index counts only the
     * questions the reader kept in that variant.
     */
    private static Question question(ExamSession session, ExamEntry exam, int variant, int index) {
        return session.getQuestion(exam, exam.getExamType().getVariants().get(variant).getOffsets().get(index));
    }

    @Test
    public void plainFileIsReadBackWithItsSectionsAndVariants() throws IOException {
        // The title is passed in, but the description, sequence and about text come from the
        // builder's fixed values.
        ExamSession session = open(sample().build("Networks", 0, 2, 1), false);
        // A plain file opens as a QuestionFileReader, while an encrypted one opens as a SizedFile.
        assertTrue(session instanceof QuestionFileReader);
        ExamEntry exam = session.loadExam();

        assertEquals("Networks", exam.getTitle());
        assertEquals("N-100", exam.getDescription());
        assertEquals(700, exam.getSequence());
        assertEquals("About the exam", session.getDescription(exam).getText());
        // The empty section is dropped; the unsupported question is neither counted nor added.
        List<ErrorCodeException> sections = Lists.newArrayList(exam.getExamType().getSections());
        assertEquals(1, sections.size());
        assertEquals("Routing", sections.get(0).getTitle());
        // Exam A's readable questions are split into sections by their second builder argument,
        // and "Routing" is expected to hold 2 of them.
        assertEquals(2, sections.get(0).getCount());
        assertEquals("Exam A", exam.getExamType().getVariants().get(0).getTitle());
        assertEquals(4, exam.getExamType().getVariants().get(0).getCount());
        assertEquals(5, session.getQuestionCount());
    }

    @Test
    public void choiceQuestionsReadTextsAndCorrectAnswers() throws IOException {
        ExamSession session = open(sample().build("Networks", 0, 2, 1), false);
        ExamEntry exam = session.loadExam();

        ChoiceQuestion single = (ChoiceQuestion) question(session, exam, 0, 0);
        assertEquals(QuestionType.SINGLE_CHOICE, single.getType());
        assertEquals("Which one routes?", single.getContent().getText());
        assertEquals("Routers route", single.getExplanation().getText());
        assertEquals("Switch", single.getAnswers().get(1).getContent().getText());
        assertTrue(single.getAnswers().get(0).isCorrect());
        assertFalse(single.getAnswers().get(1).isCorrect());

        ChoiceQuestion multiple = (ChoiceQuestion) question(session, exam, 0, 1);
        assertEquals(QuestionType.MULTIPLE_CHOICE, multiple.getType());
        // The answer string "AC" marks the first and third of the three answers correct, so the
        // question becomes multiple choice; "A" marks only the first, which gives single choice.
        assertTrue(multiple.getAnswers().get(0).isCorrect() && multiple.getAnswers().get(2).isCorrect());
        assertFalse(multiple.getAnswers().get(1).isCorrect());
    }

    @Test
    public void dragAndDropQuestionsReadTheirPlacesAndAreas() throws IOException {
        ExamSession session = open(sample().build("Networks", 0, 2, 1), false);
        ExamEntry exam = session.loadExam();

        SelectAndPlaceQuestion place = (SelectAndPlaceQuestion) question(session, exam, 0, 2);
        assertEquals(QuestionType.SELECT_AND_PLACE, place.getType());
        assertEquals("Place it", place.getContent().getText());
        // Of the two place arrays given to the builder, the second comes back as a target place
        // with area (10, 0, 15, 5) and slot 0, and the first reports no target.
        PlaceInfo target = place.getState().getPlacesInfo().get(1);
        assertEquals(PlaceInfo.PlaceType.TARGET, target.getType());
        assertEquals(new Rect(10, 0, 15, 5), target.getArea());
        assertEquals(0, target.getTargetSlot());
        assertFalse(place.getState().getPlacesInfo().get(0).hasTarget());

        PointAndShootQuestion2 point = (PointAndShootQuestion2) question(session, exam, 0, 3);
        assertEquals(QuestionType.POINT_AND_SHOOT, point.getType());
        // The four area ints in the builder call come back as left, top, right and bottom of the
        // Rect.
        assertEquals(new Rect(1, 2, 11, 12), point.getState().getArea());
        assertEquals("Diagram", point.getExhibits().get(0).getTitle());
        // validate() puts the image with the marked area in front of the text.
        assertTrue(point.getContent().getText().startsWith("<div><img src=\"image-"));
        assertTrue(point.getContent().getText().endsWith("Click the port"));
    }

    @Test
    public void testletQuestionCarriesItsCaseStudy() throws IOException {
        // Unlike the other tests, the second build argument is 1 here, and the session header is
        // then expected to read as case study.
        ExamSession session = open(sample().build("Networks", 1, 2, 1), false);
        ExamEntry exam = session.loadExam();

        // Variant 1 is "Exam B", whose single question carries the testlet item built in sample().
        ImageAsset testlet = question(session, exam, 1, 0).getTestlet();
        assertEquals(com.welritix.utilsdk.exam.QuestionType.CASE_STUDY, session.getHeader());
        assertEquals("Case", testlet.getTitle());
        assertEquals("Overview", testlet.getOverview().getText());
        assertEquals("Background", testlet.getChapters().get(0).getValue().getText());
        assertEquals("Map", testlet.getExhibits().get(0).getTitle());
    }

    @Test
    public void limitedModeKeepsThreeExamsAndFiveQuestionsAnItem() throws IOException {
        // Four variants of six choice questions each, 24 in all.
        PlainExamFile file = new PlainExamFile();
        for (String title : new String[]{"A", "B", "C", "D"}) {
            file.variant(title).item(null);
            for (int k = 0; k < 6; k++) {
                file.question(0, 0, new ExamBytes().choice("Q" + k, "A", "E", "Yes", "No"));
            }
        }
        // In limited mode only the first 3 variants are kept, with 5 questions each, which gives a
        // total of 3 × 5 = 15.
        ExamEntry exam = open(file.build("Trial", 0, 2, 1), true).loadExam();

        ValidItemList variants = exam.getExamType().getVariants();
        assertEquals(3, variants.size());
        assertEquals(5, variants.get(2).getCount());
        assertEquals(15, exam.getExamType().getTotalCount());

        // The encrypted format walks the exams it does not keep, so every question is counted.
        ExamSession encrypted = open(EncryptedExamFile.build(BaseExamReader.STARTUP_KEY, new byte[48], "Trial", 4, 6), true);
        variants = encrypted.loadExam().getExamType().getVariants();
        assertEquals(3, variants.size());
        assertEquals(5, variants.get(2).getCount());
        assertEquals(24, encrypted.getQuestionCount());
    }

    @Test
    public void filesFailingTheHeaderOrChecksumChecksAreNotOpened() throws IOException {
        byte[] good = sample().build("Networks", 0, 2, 1);
        assertTrue(open(good, false) instanceof QuestionFileReader);

        byte[] otherVersion = good.clone();
        // Changing the fourth byte is expected to fail the header check.
        otherVersion[3] = 2;
        assertNull(open(otherVersion, false));

        byte[] changedData = good.clone();
        // Flipping the lowest bit of the last byte is expected to fail the checksum.
        changedData[good.length - 1] ^= 1;
        assertNull(open(changedData, false));

        // A single trailing byte is also expected to make the file fail to open.
        byte[] longer = java.util.Arrays.copyOf(good, good.length + 1);
        assertNull(open(longer, false));
    }

    @Test
    public void encryptedExamPastItsStartUpBlocksEndsInTheLicenceError() throws IOException {
        // One exam with one question, encrypted under the start-up key, so limited mode can read
        // the exam's outline without the private exam key.
        byte[] file = EncryptedExamFile.build(BaseExamReader.STARTUP_KEY, new byte[48], "Sample", 1, 1);

        ExamSession limited = open(file, true);
        assertTrue(limited instanceof SizedFile);
        ExamEntry exam = limited.loadExam();
        assertEquals("Sample", exam.getTitle());
        // Without the exam key, the loaded entry is marked as not enabled.
        assertFalse(exam.isEnabled());
        // The exam title needs the exam key, so the letter title stands in for it.
        assertEquals("Exam A", exam.getExamType().getVariants().get(0).getTitle());
        assertEquals(1, limited.getQuestionCount());
        try {
            // Reading the question needs the private exam key, which the limited session does not
            // have, so the call must throw.
            question(limited, exam, 0, 0);
            fail();
        } catch (RuntimeException e) {
            assertEquals("Block encrypted by private exam key, but key still not decrypted.", e.getMessage());
        }

        try {
            // Outside limited mode, loadExam needs the exam key, and the refusal to issue one
            // surfaces as an ExamException.
            open(file, false).loadExam();
            fail();
        } catch (ExamException e) {
            assertEquals("The licence server did not issue a key for this exam.", e.getMessage());
        }
    }
}
