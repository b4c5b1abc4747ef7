package unnamed;

/**
 * Posted on the event bus to start the exam at once (row menu "quick start").
 */
public class ExamQuickStartEvent {
    private final ExamRecord exam;

    public ExamQuickStartEvent(ExamRecord exam) {
        this.exam = exam;
    }

    public ExamRecord getExam() {
        return exam;
    }
}
