/*
 * ORMLite row for one imported exam file. It holds the file's identity (hash, CRC32, size,
 * original name), exam details, import status and the share links the file came from. Most members
 * are plain getters and setters; a few store converted values.
 */
package unnamed;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite entity for the "exam_library" table: one imported exam file. The file kept in the app's
 * files directory is named by the hash.
 */
@DatabaseTable(tableName = "exam_library")
public class ExamLibrary extends BaseEntity {

    @DatabaseField(columnName = "hash")
    private String hash;

    /**
     * A long can hold a checksum that needs all 32 bits unsigned.
     */
    @DatabaseField(columnName = "crc32")
    private long crc32;

    @DatabaseField(columnName = "original_file_name")
    private String originalFileName;

    @DatabaseField(columnName = "size")
    private long size;

    /**
     * Holds the QuestionType's id, not the enum itself; setType converts it, and this class has no
     * getter that converts back.
     */
    @DatabaseField(columnName = "type")
    private int type;

    @DatabaseField(columnName = "real_question_count")
    private int realQuestionCount;

    @DatabaseField(columnName = "passing_score")
    private int passingScore;

    @DatabaseField(columnName = "description")
    private String description;

    /**
     * Java's default of false applies until setImportCompleted(true) is called.
     */
    @DatabaseField(columnName = "is_import_completed")
    private boolean isImportCompleted;

    /**
     * The column is named for users who are not registered; the field and its accessors call them
     * guests.
     */
    @DatabaseField(columnName = "added_by_not_registered_user")
    private boolean addedByGuest;

    @DatabaseField(columnName = "field_exam_number")
    private String examNumber;

    @DatabaseField(columnName = "field_exam_name")
    private String examName;

    /**
     * Only a getter is shown, so the value comes from the database row itself.
     */
    @DatabaseField(columnName = "time_limit")
    private int timeLimit;

    /**
     * The three share columns are read through getDownloadLink, getDropboxLink and
     * getOneDriveLink, whose names differ from the column names.
     */
    @DatabaseField(columnName = "share_url")
    private String shareUrl;

    @DatabaseField(columnName = "share_dropbox_string")
    private String shareDropboxString;

    @DatabaseField(columnName = "share_onedrive_string")
    private String shareOnedriveString;

    public void setHash(String hash) {
        this.hash = hash;
    }

    /**
     * The library copy of the exam file is stored under the hash.
     */
    public String getFileName() {
        return hash;
    }

    public void setCrc32(long crc32) {
        this.crc32 = crc32;
    }

    public String getOriginalFileName() {
        return originalFileName;
    }

    public void setOriginalFileName(String originalFileName) {
        this.originalFileName = originalFileName;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setType(com.welritix.utilsdk.exam.QuestionType type) {
        // Stores type.getId(), so passing a null type throws NullPointerException.
        this.type = type.getId();
    }

    public int getRealQuestionCount() {
        return realQuestionCount;
    }

    public void setRealQuestionCount(int realQuestionCount) {
        this.realQuestionCount = realQuestionCount;
    }

    public int getPassingScore() {
        return passingScore;
    }

    public void setPassingScore(int passingScore) {
        this.passingScore = passingScore;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean hasDescription() {
        // Null and the empty string both count as having no description.
        return description != null && !description.isEmpty();
    }

    public boolean isImportCompleted() {
        return isImportCompleted;
    }

    public void setImportCompleted(boolean isImportCompleted) {
        this.isImportCompleted = isImportCompleted;
    }

    public boolean isAddedByGuest() {
        return addedByGuest;
    }

    public void setAddedByGuest(boolean addedByGuest) {
        this.addedByGuest = addedByGuest;
    }

    public String getExamNumber() {
        return examNumber;
    }

    public void setExamNumber(String examNumber) {
        this.examNumber = examNumber;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public int getTimeLimit() {
        return timeLimit;
    }

    public String getDownloadLink() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getDropboxLink() {
        return shareDropboxString;
    }

    public void setShareDropboxString(String shareDropboxString) {
        this.shareDropboxString = shareDropboxString;
    }

    public String getOneDriveLink() {
        return shareOnedriveString;
    }

    public void setShareOnedriveString(String shareOnedriveString) {
        this.shareOnedriveString = shareOnedriveString;
    }
}
