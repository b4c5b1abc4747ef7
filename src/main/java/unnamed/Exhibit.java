/*
 * Holds one exhibit row that links a question to an image file. The two id columns are filled by
 * copying the ids of an ExamLibrary and a Question2 rather than by keeping those objects. Title
 * and file name are plain stored columns.
 */
package unnamed;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite entity for the "exhibits" table: an exhibit image of a question, stored as a file named
 * by fileName.
 */
@DatabaseTable(tableName = "exhibits")
public class Exhibit extends BaseEntity {

    /**
     * canBeNull = false makes the column NOT NULL, so a row saved before copyLibraryItemId (or,
     * for the next column, copyQuestionId) has run is refused by the database.
     */
    @DatabaseField(canBeNull = false, columnName = "exam_library_item_id")
    private Long examLibraryItemId;

    @DatabaseField(canBeNull = false, columnName = "question_id")
    private Long questionId;

    @DatabaseField(columnName = "title")
    private String title;

    @DatabaseField(columnName = "file_name")
    private String fileName;

    public void copyLibraryItemId(ExamLibrary libraryItem) {
        this.examLibraryItemId = libraryItem.getId();
    }

    public void copyQuestionId(Question2 question) {
        this.questionId = question.getId();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
