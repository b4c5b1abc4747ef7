/*
 * Read view of a question's answers and optional case study, checked through hasCaseStudy.
 */
package unnamed;

import com.welritix.utilsdk.exam.question.component.AnswerList;
import com.welritix.utilsdk.exam.question.component.CaseStudy;

public interface ExamQuestion extends QuestionView2 {
    AnswerList getAnswers();

    CaseStudy getCaseStudy();

    boolean hasCaseStudy();
}
