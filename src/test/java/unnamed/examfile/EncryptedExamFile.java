package unnamed.examfile;

/**
 * Builds a file of the encrypted exam format, which ExamReader reads (tests only): a standard exam
 * with one section and the given number of exams of single-choice questions in that section. Only
 * the header frames lie in the first 128 bytes; exam titles and question blocks need the exam key.
 */
public final class EncryptedExamFile {

    private EncryptedExamFile() {
    }

    public static byte[] build(byte[] startupKey, byte[] examKey, String title, int exams, int questions) {
        ExamBytes file = new ExamBytes(startupKey, examKey);
        file.str(title).block(new ExamBytes().i(700, 1).b(1)).str("E-200").block(ExamBytes.styles())
                .block(new ExamBytes().doc("About the exam"));
        for (int k = 0; k < 7; k++) file.block(new byte[0]);
        file.i(13).block(new byte[0]).b(0x80, 0x61, 0, 2, 3).i(0, 0, 0).b(0x80, 0x61);
        file.i(1).i(1).raw(new ExamBytes().i(7).raw("Routing".getBytes()).bytes()).block(new byte[0]);
        file.i(exams);
        for (int e = 0; e < exams; e++) {
            file.b(0).str("Exam " + e).i(questions);
            for (int q = 0; q < questions; q++) file.u16(0).i(1).choice("What is a route?", "A", "Because", "A path", "A cable");
        }
        return file.i(0).block(new byte[0]).block(new byte[0]).bytes();
    }
}
