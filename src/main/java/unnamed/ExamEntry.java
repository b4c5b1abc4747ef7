/*
 * Immutable data for one exam entry, built from an exam session plus display values. The
 * constructor keeps only the session's header and derives a display name by removing a supported
 * extension from the exam file's name. The title and description getters return an empty string in
 * place of null.
 */
package unnamed;

import com.welritix.utilsdk.exam.QuestionType;

import java.io.File;
import java.util.Locale;

public class ExamEntry  {

    /**
     * Each extension gets a leading dot and is compared case-insensitively with the end of the
     * file name.
     */
    private static final String[] SUPPORTED_EXTENSIONS = new String[]{"vce", "ete"};

    private final QuestionType exam;
    private final String examName;
    private final SectionedVariants examType;
    private final int sequence;
    private final boolean enabled;
    private final int level;
    private final String description;
    private final int total;
    private final Object payload;
    private final String title;


    public ExamEntry(ExamSession exam, SectionedVariants examType, int sequence, boolean enabled, int level, Object payload, String title, String description, int total) {
        // Only the session's header is kept; the session itself is not referenced afterwards.
        this.exam = exam.getHeader();
        this.examName = stripKnownExtension(exam.getExamFile());
        this.examType = examType;
        this.sequence = sequence;
        this.enabled = enabled;
        this.level = level;
        this.payload = payload;
        this.title = title;
        this.description = description;
        this.total = total;
    }

    public int getLevel() {
        return level;
    }

    public String getTitle()
    {
        return title == null ? "" : title;
    }

    public String getDescription() {
        return this.description == null ? "" : this.description;
    }

    public Object getPayload() {
        return payload;
    }

    public int getSequence() {
        return sequence;
    }

    public SectionedVariants getExamType() {
        return examType;
    }

    public int getTotal() {
        return this.total;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Removes a supported exam file extension from the file's name.
     *
     * @param examFile The exam file whose name is stripped.
     * @return The File's name without the exam extension.
     */
    private String stripKnownExtension(File examFile) {
        String examFileName = examFile.getName();
        String extension;

        for (String supportedExtension : SUPPORTED_EXTENSIONS) {
            extension = "." + supportedExtension;
            // The case-folded check lets "Exam.VCE" match, while the cut keeps the original case
            // and gives "Exam".
            if (examFileName.toLowerCase(Locale.getDefault()).endsWith(extension))
                return examFileName.substring(0, examFileName.length() - extension.length());
        }

        // A name without a supported extension, such as "exam.pdf", is returned unchanged.
        return examFileName;
    }

}
