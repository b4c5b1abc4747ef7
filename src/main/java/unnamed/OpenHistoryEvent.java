package unnamed;

/**
 * Posted on the event bus to open the completed sessions of the exam.
 */
public class OpenHistoryEvent {
    private final ExamRecord exam;

    public OpenHistoryEvent(ExamRecord exam) {
        this.exam = exam;
    }

    public ExamRecord getExam() {
        return exam;
    }
}
