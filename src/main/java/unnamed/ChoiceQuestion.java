/*
 * Base for single- and multiple-choice questions that hold an answer list, an optional case study
 * and a shuffle flag, and write them into a question record as JSON strings. Subclasses fill this
 * state through the protected setters. applyTo then saves each answer's images and the case
 * study's images via ImageUtils before serializing the text. getType derives the kind from
 * getChoiceType, where 0 means single choice.
 */
package unnamed;

import com.welritix.utilsdk.exam.ExamContent;
import com.welritix.utilsdk.exam.question.component.Answer;
import com.welritix.utilsdk.exam.question.component.AnswerList;
import com.welritix.utilsdk.exam.question.component.CaseStudy;
import com.valvaren.examtestingengine.database.DatabaseHelper;
import com.valvaren.examtestingengine.util.ImageUtils;

public abstract class ChoiceQuestion extends Question implements ExamQuestion {
    private boolean allowShuffleAnswers;
    private final AnswerList answers = new AnswerList();
    private CaseStudy caseStudy;

    protected ChoiceQuestion(Class<? extends BinaryReader> readerClass, int type, int size, int version, int initialValue)
    {
        super(readerClass, type, size, version, initialValue);
    }

    @Override
    public void applyTo(DatabaseHelper dbHelper, Question2 questionData)
    {
        // Built as {"answers":[{"isCorrect":...,"content":...}],"allowShuffleAnswers":...} in list
        // order, then stored as a string.
        final Credentials answersForDb = new Credentials();
        final JsonArray answerArr = new JsonArray();
        for (final Answer answer : answers)
        {
            final ExamContent content = answer.getContent();
            ImageUtils.saveImages(content.getImages());

            final Credentials answerJo = new Credentials();
            answerJo.addProperty("isCorrect", answer.isCorrect());
            answerJo.addProperty("content", content.getText());

            answerArr.add(answerJo);
        }

        answersForDb.add("answers", answerArr);
        answersForDb.addProperty("allowShuffleAnswers", allowShuffleAnswers);

        questionData.setAnswers(answersForDb.toString());

        // Extras are set only when a case study exists; otherwise the record's extras are left
        // untouched.
        if (hasCaseStudy())
        {
            final ExamContent csContent = caseStudy.getContent();
            ImageUtils.saveImages(csContent.getImages());

            final Credentials csForDb = new Credentials();
            csForDb.addProperty("title", caseStudy.getTitle());
            csForDb.addProperty("content", csContent.getText());

            questionData.setExtras(csForDb.toString());
        }
    }

    @Override
    public AnswerList getAnswers()
    {
        // Returns the live list, so callers changing it change what applyTo writes.
        return answers;
    }

    @Override
    public CaseStudy getCaseStudy()
    {
        return caseStudy;
    }

    @Override
    public boolean hasCaseStudy()
    {
        return caseStudy != null;
    }

    @Override
    public QuestionType getType()
    {
        return isSingleChoice() ? QuestionType.SINGLE_CHOICE : QuestionType.MULTIPLE_CHOICE;
    }

    public boolean isSingleChoice() { return getChoiceType() == 0; }

    protected void setCaseStudy(CaseStudy caseStudy)
    {
        // Null is rejected, so a case study, once set, can be replaced but never cleared.
        if (caseStudy == null)
            throw new IllegalArgumentException("Case study cannot be null.");

        this.caseStudy = caseStudy;
    }

    protected void setAllowShuffleAnswers(boolean allowShuffleAnswers) { this.allowShuffleAnswers = allowShuffleAnswers; }
}
