package unnamed;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite entity for the "exams" table: one exam as the user sees it in a category, linked to the
 * imported file in exam_library.
 */
@DatabaseTable(tableName = "exams")
public class ExamRecord extends BaseEntity {

    @DatabaseField(columnName = "exam_library_item_id")
    private Long examLibraryItemId;

    @DatabaseField(columnName = "category_id")
    private Long categoryId;

    @DatabaseField(columnName = "name")
    private String name;

    @DatabaseField(columnName = "file_size")
    private long fileSize;

    @DatabaseField(columnName = "real_file_name")
    private String realName;

    @DatabaseField(columnName = "time_when_file_was_created")
    private long createdTime;

    @DatabaseField(columnName = "time_of_last_usage")
    private long lastUsed;

    @DatabaseField(columnName = "exam_name")
    private String examName;

    @DatabaseField(columnName = "exam_num")
    private String examNumber;

    @DatabaseField(columnName = "exam_was_started")
    private boolean started;

    @DatabaseField(columnName = "is_full_version")
    private boolean fullVersion;

    public Long getExamLibraryItemId() {
        return examLibraryItemId;
    }

    /**
     * Only the library item's id is stored, and whether its import holds the whole exam.
     */
    public void setExamLibrary(ExamLibrary library) {
        this.examLibraryItemId = library.getId();
        this.fullVersion = library.isImportCompleted();
    }

    /**
     * The sort keys of the library list: added time, last use, real file name and file size.
     */
    public long getDueDate() {
        return createdTime;
    }

    public long getCompletedDate() {
        return lastUsed;
    }

    public String getAuthor() {
        return realName;
    }

    public long getElapsedTime() {
        return fileSize;
    }

    public boolean isFullVersion() {
        return fullVersion;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    /**
     * A null id puts the exam at the root.
     */
    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategory(Category category) {
        setCategoryId(category != null ? category.getId() : null);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setLastUsed(long lastUsed) {
        this.lastUsed = lastUsed;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }
}
