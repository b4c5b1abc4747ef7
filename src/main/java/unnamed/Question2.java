/*
 * ORMLite entity for one row of the questions table, holding question text, answers, explanation
 * and optional extras. It links to an exam library item and an optional testlet by id. The
 * question type is stored as an int and converted to and from QuestionType in the accessors.
 * toString logs ids, flags and text lengths rather than the text itself.
 */
package unnamed;

import org.apache.commons.lang3.builder.ToStringBuilder;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "questions")
public class Question2 extends BaseEntity {

    /**
     * answers, content, explanation and examLibraryItemId are declared non-null in the table, and
     * toString also relies on the three strings being set.
     */
    @DatabaseField(canBeNull = false, columnName = "answers")
    private String answers;

    @DatabaseField(canBeNull = false, columnName = "content")
    private String content;

    @DatabaseField(canBeNull = false, columnName = "exam_library_item_id")
    private Long examLibraryItemId;

    @DatabaseField(canBeNull = false, columnName = "explanation")
    private String explanation;

    @DatabaseField(columnName = "extras")
    private String extras;

    @DatabaseField(columnName = "has_exhibits")
    private boolean hasExhibits;

    @DatabaseField(columnName = "is_accessible_in_demo_version")
    private boolean isAccessibleInDemoVersion;

    @DatabaseField(columnName = "offset")
    private int offset;

    @DatabaseField(columnName = "testlet_id")
    private Long testletId;

    /**
     * Raw int code; setType stores questionType.getValue() and getType maps it back with
     * QuestionType.fromValue.
     */
    @DatabaseField(columnName = "type")
    private int type;

    /**
     * Copies only the id from exam; the field keeps no reference to the ExamLibrary object.
     */
    public void setExamLibraryItemFrom(ExamLibrary exam) {
        setExamLibraryItemId(exam.getId());
    }

    public void setExamLibraryItemId(Long id) {
        examLibraryItemId = id;
    }

    public void setTestletId(Long id) {
        testletId = id;
    }

    public Long getExamLibraryItemId() {
        return examLibraryItemId;
    }

    public String getExplanation() {
        return explanation;
    }

    public String getExtras() {
        return extras;
    }

    public Long getTestletId() {
        return testletId;
    }

    public QuestionType getType() {
        return QuestionType.fromValue(type);
    }

    public boolean hasExhibits() {
        return hasExhibits;
    }

    @Override
    public String toString() {
        ToStringBuilder builder = new ToStringBuilder(this);
        builder.appendSuper(super.toString());
        builder.append("exam_library_item_id", examLibraryItemId);
        builder.append("testlet_id", testletId);
        builder.append("offset", offset);
        builder.append("is_accessible_in_demo_version", isAccessibleInDemoVersion);
        builder.append("type", type);
        builder.append("has_exhibits", hasExhibits);
        // These length() calls throw if content, explanation or answers is still null.
        builder.append("content_length", content.length());
        builder.append("explanation_length", explanation.length());
        builder.append("answers_length", answers.length());

        String extrasValue = extras;
        // extras may be null, in which case its length is logged as 0.
        builder.append("extras_length", extrasValue != null ? extrasValue.length() : 0);
        return builder.toString();
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setHasExhibits(boolean hasExhibits) {
        this.hasExhibits = hasExhibits;
    }

    public String getContent() {
        return content;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public void setAccessibleInDemoVersion(boolean isAccessibleInDemoVersion) {
        this.isAccessibleInDemoVersion = isAccessibleInDemoVersion;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public void setType(QuestionType questionType) {
        type = questionType.getValue();
    }

    public String getAnswers() {
        return answers;
    }

    public void setAnswers(String answers) {
        this.answers = answers;
    }
}
