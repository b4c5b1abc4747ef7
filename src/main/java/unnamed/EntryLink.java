package unnamed;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite entity for the "structure_entries_questions" table: links a question to a section or
 * variant (ExamItem). The demo flag is copied from the question after import.
 */
@DatabaseTable(tableName = "structure_entries_questions")
public class EntryLink extends BaseEntity {

    @DatabaseField(canBeNull = false, columnName = "exam_library_item_id")
    private Long examLibraryItemId;

    @DatabaseField(canBeNull = false, columnName = "structure_entry_id")
    private long structureEntryId;

    @DatabaseField(canBeNull = false, columnName = "question_id")
    private Long questionId;

    @DatabaseField(columnName = "is_accessible_in_demo_version")
    private boolean isAccessibleInDemoVersion;

    public void setLibraryItem(ExamLibrary libraryItem) {
        this.examLibraryItemId = libraryItem.getId();
    }

    public void setStructureEntryId(long structureEntryId) {
        this.structureEntryId = structureEntryId;
    }

    public Long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(Long questionId) {
        this.questionId = questionId;
    }
}
