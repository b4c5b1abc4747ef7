package unnamed;

/**
 * Posted on the event bus to open the suspended sessions of the exam.
 */
public class OpenSessionsEvent {
    private final ExamRecord exam;

    public OpenSessionsEvent(ExamRecord exam) {
        this.exam = exam;
    }

    public ExamRecord getExam() {
        return exam;
    }
}
