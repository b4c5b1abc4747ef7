package unnamed;

import com.welritix.utilsdk.exam.ExamContent;

/**
 * What the question screen shows of any question, whether read from an exam file or loaded from
 * the database: its type, its text and its exhibits.
 */
public interface QuestionView2 {
    QuestionType getType();

    ExamContent getContent();

    ExamListHolder getExhibits();
}
