/*
 * Persists one question's answer state within a session as a row of the sessions_questions table,
 * mapped through ORMLite annotations. The question type is kept as an int column and converted
 * through QuestionType on set and get. Two answer columns are kept: setAnswers writes both, while
 * setAnswersOnly changes only the first.
 */
package unnamed;

import org.apache.commons.lang3.builder.ToStringBuilder;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "sessions_questions")
public class AnswerState extends BaseEntity {

    /**
     * The three id columns are created NOT NULL, so each must be set before the row is saved.
     */
    @DatabaseField(columnName = "exam_library_item_id", canBeNull = false)
    private Long examLibraryItemId;

    @DatabaseField(columnName = "session_id", canBeNull = false)
    private Long sessionId;

    @DatabaseField(columnName = "question_id", canBeNull = false)
    private Long questionId;

    /**
     * Holds QuestionType.getValue(), and toString prints this raw int rather than the enum.
     */
    @DatabaseField(columnName = "type")
    private int type;

    @DatabaseField(columnName = "is_correct")
    private boolean isCorrect;

    @DatabaseField(columnName = "is_marked")
    private boolean isMarked;

    @DatabaseField(columnName = "is_explanation_visible")
    private boolean isExplanationVisible;

    @DatabaseField(columnName = "answers")
    private String answers;


    /**
     * Only setAnswers changes this column. For example, setAnswers("A") followed by
     * setAnswersOnly("B") leaves getAnswers returning "B" and getAnswersReal returning "A".
     */
    @DatabaseField(columnName = "answers_real")
    private String answers_real;

    /**
     * ORMLite builds rows through this no-argument constructor when it reads from the table.
     */
    public AnswerState() {
    }

    public void setType(QuestionType type) {
        // Calls getValue on type directly, so a null type throws NullPointerException.
        this.type = type.getValue();
    }

    public void setExamLibraryItemId(Long examLibraryItemId) {
        this.examLibraryItemId = examLibraryItemId;
    }

    public void setQuestionId(Long questionId) {
        this.questionId = questionId;
    }

    public void setSessionId(Long sessionId) {
        this.sessionId = sessionId;
    }

    public QuestionType getType() {
        // Maps the stored int back through QuestionType.fromValue on each call.
        return QuestionType.fromValue(this.type);
    }

    public boolean isCorrect() {
        return isCorrect;
    }

    public boolean isExplanationVisible() {
        return isExplanationVisible;
    }

    public boolean isMarked() {
        return isMarked;
    }

    @Override
    public String toString() {
        ToStringBuilder p = new ToStringBuilder(this);
        p.appendSuper(super.toString());

        p.append("exam_library_item_id", examLibraryItemId);
        p.append("session_id", sessionId);
        p.append("question_id", questionId);
        p.append("type", type);
        p.append("is_correct", isCorrect);
        p.append("is_marked", isMarked);
        p.append("is_explanation_visible", isExplanationVisible);
        p.append("answers", answers);
        p.append("answers_real", answers_real);

        return p.toString();
    }

    public void setCorrect(boolean correct) {
        isCorrect = correct;
    }

    public void setExplanationVisible(boolean explanationVisible) {
        isExplanationVisible = explanationVisible;
    }

    public void setMarked(boolean marked) {
        isMarked = marked;
    }

    public Long getQuestionId() {
        return questionId;
    }


    public void setAnswers(String answers) {
        this.answers = answers;
        this.answers_real = answers;
    }

    public String getAnswers() {
        return answers;
    }

    public String getAnswersReal() {
        return answers_real;
    }

    /**
     * Leaves answers_real untouched, so that column keeps the last value passed to setAnswers.
     */
    public void setAnswersOnly(String answers) {
        this.answers = answers;
    }
}
