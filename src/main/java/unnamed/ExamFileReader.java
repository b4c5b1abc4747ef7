package unnamed;

import java.io.File;

/**
 * Opens an exam file with the reader of its format: the encrypted format (a standard or a
 * case-study exam) or the plain one.
 */
public final class ExamFileReader {

    private ExamFileReader() {
    }

    /**
     * Returns null when no format takes the file. In limited mode only part of the exam is read.
     */
    public static ExamSession open(ExamSession.ExamSessionInfo info, File file, boolean limited) {
        ExamSession session = detect(file, limited);
        if (session != null) {
            session.setExamInfo(info);
        }
        return session;
    }

    private static ExamSession detect(File file, boolean limited) {
        ExamReader standard = new SizedFile(file, limited);
        if (standard.isValid()) {
            return standard;
        }
        standard.close();
        ExamReader caseStudy = new CaseStudyFile(file, limited);
        if (caseStudy.isValid()) {
            return caseStudy;
        }
        caseStudy.close();
        QuestionFileReader plain = new QuestionFileReader(file, limited);
        if (plain.isValidChecksum()) {
            return plain;
        }
        plain.close();
        return null;
    }
}
