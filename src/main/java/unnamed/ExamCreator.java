package unnamed;

import java.sql.SQLException;
import java.util.concurrent.Callable;

/**
 * Builds the library entry of one exam file for ExamImportTask, with the task's files directory,
 * database helper and context, and reports the task's question progress. A failure the task shows
 * as a flag (the licence server refused the exam's key, could not be asked, or answered with a
 * server error) sets that flag and gives null; any other failure is thrown.
 */
class ExamCreator implements Callable<ExamLibrary> {
    private final ExamImportTask task;
    private final ExamSession session;
    private final boolean isDuplicate;
    private final String checkSum;
    private final String shareUrl;
    private final String shareDropboxString;
    private final String shareOneDriveString;

    ExamCreator(ExamImportTask task, ExamSession session, boolean isDuplicate, String checkSum,
                String shareUrl, String shareDropboxString, String shareOneDriveString) {
        this.task = task;
        this.session = session;
        this.isDuplicate = isDuplicate;
        this.checkSum = checkSum;
        this.shareUrl = shareUrl;
        this.shareDropboxString = shareDropboxString;
        this.shareOneDriveString = shareOneDriveString;
    }

    @Override
    public ExamLibrary call() throws SQLException {
        try {
            // A duplicate is the exam of an entry already in the library: it is not flagged as
            // added by a guest.
            return new ExamLibraryItemImporter(task.filesDir, task, task.databaseHelper, session, checkSum,
                    task.getContext(), isDuplicate, shareUrl, shareDropboxString, shareOneDriveString).call();
        } catch (SQLException e) {
            if (e.getCause() instanceof ExamException) {
                task.licenseError = true;
                return null;
            }
            if (e.getCause() instanceof NetworkException) {
                task.netError = true;
                return null;
            }
            throw e;
        } catch (RuntimeException e) {
            if ("Server error".equals(e.getMessage())) {
                task.serverError = true;
                return null;
            }
            throw e;
        }
    }
}
