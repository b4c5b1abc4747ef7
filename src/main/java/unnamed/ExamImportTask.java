/*
 * Runs as a Groundy background task that turns exam files into database records and reports
 * per-file results to an ImportCallback. A startImport overload packs arguments into the task
 * bundle; onCreate opens the database helper and reads account access, and doInBackground reads
 * the bundle back, expands inputs into pendingFiles through importFiles, then calls
 * importPendingFiles, which opens each file through importExam. pendingFiles and realFileNames
 * grow in step, and currentFileIndex walks both, plus the share lists, while sendProgress reports
 * it. Results and failures travel back as bundle entries whose keys match the @Param names on
 * ImportCallback.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.telly.groundy.Groundy;
import com.telly.groundy.TaskHandler;
import com.telly.groundy.annotations.OnCancel;
import com.telly.groundy.annotations.OnFailure;
import com.telly.groundy.annotations.OnProgress;
import com.telly.groundy.annotations.OnSuccess;
import com.telly.groundy.annotations.Param;
import com.welritix.utilsdk.util.parcelable.FileCollectionParcelable;
import com.welritix.utilsdk.util.parcelable.LongCollectionParcelable;
import com.welritix.utilsdk.util.parcelable.ParcelableLongCollection;
import com.welritix.utilsdk.util.parcelable.StringCollectionParcelable;
import com.valvaren.examtestingengine.database.DatabaseHelper;
import com.valvaren.examtestingengine.database.DatabaseManager;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLPeerUnverifiedException;

import retrofit.RetrofitError;
import rx.Observable;

/**
 * Implementing the progress listener lets question-level progress be routed through onProgress
 * into the same bundle as file progress.
 */
public class ExamImportTask extends com.telly.groundy.GroundyTask implements
        ExamLibraryItemImporter.ProgressListener {

    /**
     * Sent under FAIL_REASON, and ImportCallback.onFailure picks a hook by it; NETWORK and
     * APP_UPDATE_REQUIRED come only from the exception-cause checks in doInBackground, OTHERS from
     * every other failure.
     */
    public static enum FailReason {
        NETWORK, APP_UPDATE_REQUIRED, OTHERS
    }

    /**
     * Argument keys written by startImport and read back by doInBackground and importExam;
     * optional values are signalled by leaving their key out of the bundle.
     */
    private static final String PARAM_REIMPORT = "reimport";
    /**
     * Progress keys filled by sendProgress and read by ImportCallback.onProgress under the same
     * names, so a renamed key must change in both places.
     */
    private static final String FILES_TOTAL_COUNT = "total_file_count";
    private static final String FILES_PROCESSED_COUNT = "currently_processed_file_number";
    private static final String QUIZ_QUESTION_PROCESSED_COUNT = "processed_question_count";
    private static final String QUIZ_QUESTION_TOAL_COUNT = "total_question_count";

    private static final String RESULT_IMPORTED_EXAM_IDS = "exam_ids";
    private static final String RESULT_FAILED_EXAM_POSITIONS = "failed_positions";
    private static final String RESULT_EXAM_CRC = "exam_crc";
    private static final String RESULT_SERVER_ERROR = "server_error";
    private static final String RESULT_NET_ERROR = "net_error";
    private static final String RESULT_LICENSE_ERROR = "license_error";

    private static final String FAIL_REASON = "fail_reason";
    private static final String FAIL_DESCRIPTION = "error_description";

    private static final String PARAM_CATEGORY_ID = "category_id";
    private static final String PARAM_FILES = "files";
    private static final String PARAM_FILES_NAME_REAL = "files_name_real";
    private static final String PARAM_SHARE_URL = "share_url";
    private static final String PARAM_SHARE_DROPBOX_STRING = "share_dropbox_string";
    private static final String PARAM_SHARE_ONEDRIVE_STRING = "share_onedrive_string";
    private static final String PARAM_FILES_CATEGORIES_IDS = "files_categories_ids";
    private static final String PARAM_EXAM_LIBRARY_ITEM_ID_FOR_DELETE = "exam_library_item_id_for_delete";
    private static final String PARAM_DELETE_FILES_AFTER_IMPORT = "delete_files_after_import";

    /**
     * Starts as the PARAM_EXAM_LIBRARY_ITEM_ID_FOR_DELETE argument or null, and importExam
     * overwrites it with the id of any reused library so the creation step runs for that library.
     */
    Long deleteLibraryItemId;
    /**
     * Obtained in onCreate and released in the finally block of doInBackground, so it is valid
     * only during one run.
     */
    DatabaseHelper databaseHelper;
    /**
     * Number of pending files started so far; it indexes realFileNames and the share lists before
     * its increment and is reported one-based after it.
     */
    private int currentFileIndex;

    /**
     * Reset at the start of importPendingFiles. The reported net error comes from the connectivity
     * check in doInBackground(), not from netError.
     */
    boolean serverError = false;
    boolean licenseError = false;
    boolean netError = false;
    /**
     * Session info built once in onCreate and passed to ExamFileReader.open for every file.
     */
    private ExamSession.ExamSessionInfo examFactory;
    /**
     * True only for an authenticated account with an active subscription; its negation is passed
     * to ExamFileReader.open.
     */
    private boolean hasFullAccess;
    /**
     * Scratch counter filled by countExamFiles; collectExamEntry zeroes it before each directory
     * count.
     */
    private int examFileCount;
    File filesDir;

    /**
     * Queue of (category id, file) pairs built by importFiles; its order defines the positions
     * used in progress, failedPositions and the share lists.
     */
    private final Collection<Pair2<Long, File>> pendingFiles = new ArrayList<>();

    /**
     * Holds one entry per pendingFiles entry, null for files found inside directories, so both
     * lists stay aligned by index.
     */
    private final ArrayList<String> realFileNames = new ArrayList<>();
    /**
     * Read by position in importPendingFiles; when present, each share list needs an entry at
     * every pending position or the get throws, which doInBackground turns into an OTHERS failure.
     */
    private ArrayList<String> shareUrls;
    private ArrayList<String> shareDropboxStrings;
    private ArrayList<String> shareOneDriveStrings;
    /**
     * Ids of records written or updated, in import order.
     */
    private final Collection<Long> importedExamIds = new ArrayList<>();
    /**
     * One-based positions of pending files whose import returned false or threw.
     */
    private final Collection<Long> failedPositions = new ArrayList<>();
    /**
     * CRC of each successfully imported file, from FileChecksums.crc.
     */
    private final Collection<Long> examCrcs = new ArrayList<>();

    @Override
    protected void onCreate() {
        // Paired with DatabaseManager.releaseHelper in the finally block of doInBackground.
        databaseHelper = DatabaseManager.getHelper(getContext());
        AccountCredentials accountManager = SessionProvider.getCredentials(getContext());
        hasFullAccess = accountManager.getAuthenticated() && accountManager.isSubscriptionActive();
        examFactory = ExamSession.createSessionInfo(getContext());
        filesDir = getContext().getFilesDir();
    }

    @Override
    protected com.telly.groundy.TaskResult doInBackground() {
        try {
            // The category id is optional because startImport writes the key only for a non-null
            // id.
            Long categoryId = getArgs().containsKey(
                    PARAM_CATEGORY_ID) ? getLongArg(PARAM_CATEGORY_ID) : null;
            // startImport always writes PARAM_FILES, so it is cast without a guard; a missing or
            // wrong value throws into the outer catch.
            Collection<File> files = ((FileCollectionParcelable) getArgs().getParcelable(PARAM_FILES)).getFiles();
            Collection<String> filesRealNames = null;
            // Each optional collection is read in its own try, so a missing key, whose null
            // parcelable makes getValues throw, or a failed cast just leaves the value null.
            try {
                filesRealNames = ((StringCollectionParcelable) getArgs().getParcelable(PARAM_FILES_NAME_REAL)).getValues();
            } catch (Exception ignored) {
            }
            try {
                shareUrls = (ArrayList<String>) ((StringCollectionParcelable) getArgs().getParcelable(PARAM_SHARE_URL)).getValues();
            } catch (Exception ignored) {
            }
            try {
                shareDropboxStrings = (ArrayList<String>) ((StringCollectionParcelable) getArgs().getParcelable(PARAM_SHARE_DROPBOX_STRING)).getValues();
            } catch (Exception ignored) {
            }
            try {
                shareOneDriveStrings = (ArrayList<String>) ((StringCollectionParcelable) getArgs().getParcelable(PARAM_SHARE_ONEDRIVE_STRING)).getValues();
            } catch (Exception ignored) {
            }
            Collection<Long> categoriesIds = null;
            try {
                categoriesIds = ((LongCollectionParcelable) getArgs().getParcelable(PARAM_FILES_CATEGORIES_IDS)).getValues();
            } catch (Exception ignored) {
            }

            // This argument value may be replaced later by importExam when a matching library is
            // found during reimport.
            deleteLibraryItemId = getArgs().containsKey(PARAM_EXAM_LIBRARY_ITEM_ID_FOR_DELETE) ? getLongArg(PARAM_EXAM_LIBRARY_ITEM_ID_FOR_DELETE) :null;

            boolean noConnection = false;
            // Inputs are expanded first, so pendingFiles is complete before any file is opened and
            // the progress total stays fixed.
            importFiles(categoryId, files, filesRealNames, categoriesIds);
            int imported = 0;
            if (!pendingFiles.isEmpty()) {
                // Passed as both needExtractEteInfo and skipBroken, so both are true only when
                // real file names were supplied.
                boolean doExamsHaveRealFileNames = filesRealNames != null;
                imported = importPendingFiles(doExamsHaveRealFileNames, doExamsHaveRealFileNames);
                // noConnection is raised only when no file imported and the device reports no
                // connectivity; a partial import reports false.
                if (imported == 0 && !ConnectivityChecker.isConnected(getContext())) {
                    noConnection = true;
                }
            }
            // Source entries are deleted only if every pending file imported: 3 pending with 3
            // imported deletes, 3 with 2 imported keeps all. The deleted entries are the original
            // inputs, not files found inside directories.
            if (getBooleanArg(PARAM_DELETE_FILES_AFTER_IMPORT) && pendingFiles.size() == imported && imported > 0) {
                Observable.from(files).subscribe(File::delete);
            }
            // All three id lists are wrapped even when empty, so ImportCallback.onResult can
            // always call getValues on them.
            return succeeded().add(
                    RESULT_IMPORTED_EXAM_IDS,
                    new ParcelableLongCollection(importedExamIds))
                    .add(RESULT_FAILED_EXAM_POSITIONS,
                            new ParcelableLongCollection(failedPositions))
                    .add(RESULT_EXAM_CRC, new ParcelableLongCollection(examCrcs))
                    .add(RESULT_SERVER_ERROR, serverError)
                    .add(RESULT_NET_ERROR, noConnection)
                    .add(RESULT_LICENSE_ERROR, licenseError);
        } catch (Exception e) {
            // Only causes wrapped as SQLException get a specific reason; the SQLException's own
            // cause is checked for DetailException, then for NetworkException.
            Throwable cause = e.getCause();
            if (cause instanceof SQLException) {
                cause = cause.getCause();
                // A DetailException supplies the text passed on to onError, together with whatever
                // was imported before the failure.
                if (cause instanceof DetailException) {
                    final String detail = ((DetailException) cause).getDetail();
                    return failed().add(FAIL_REASON, FailReason.OTHERS).add(FAIL_DESCRIPTION, detail)
                            .add(RESULT_IMPORTED_EXAM_IDS, new ParcelableLongCollection(importedExamIds))
                            .add(RESULT_FAILED_EXAM_POSITIONS, new ParcelableLongCollection(failedPositions))
                            .add(RESULT_EXAM_CRC, new ParcelableLongCollection(examCrcs));
                }
                if (cause instanceof NetworkException) {
                    // A network failure whose chain is RetrofitError then
                    // SSLPeerUnverifiedException becomes APP_UPDATE_REQUIRED; other network
                    // failures become NETWORK.
                    if (cause.getCause() instanceof RetrofitError &&
                            cause.getCause().getCause() instanceof SSLPeerUnverifiedException) {
                        // These two results carry no id lists; onFailure reads the lists only for
                        // OTHERS, so the missing entries are not touched.
                        return failed().add(FAIL_REASON, FailReason.APP_UPDATE_REQUIRED);
                    }
                    return failed().add(FAIL_REASON, FailReason.NETWORK);
                }
            }
            // Any other exception, including one with no cause, ends here with the partial results
            // but no description.
            return failed().add(FAIL_REASON, FailReason.OTHERS).add(
                    RESULT_IMPORTED_EXAM_IDS,
                    new ParcelableLongCollection(importedExamIds))
                    .add(RESULT_FAILED_EXAM_POSITIONS,
                            new ParcelableLongCollection(failedPositions))
                    .add(RESULT_EXAM_CRC, new ParcelableLongCollection(examCrcs));
        } finally {
            DatabaseManager.releaseHelper();
        }
    }

    /**
     * Combines the file position with question counts; the file total is the whole pending queue,
     * so the second of four files reports 2 and 4.
     */
    private void sendProgress(int currentQuestion, int totalQuestions) {
        Bundle b = new Bundle();
        b.putInt(FILES_PROCESSED_COUNT, currentFileIndex);
        b.putInt(FILES_TOTAL_COUNT, pendingFiles.size());
        b.putInt(QUIZ_QUESTION_PROCESSED_COUNT, currentQuestion);
        b.putInt(QUIZ_QUESTION_TOAL_COUNT, totalQuestions);

        // The numeric progress argument is always 0, and ImportCallback.onProgress reads only the
        // bundle values.
        updateProgress(0, b);
    }

    /**
     * Optional values are put only when non-null, so doInBackground() sees a missing key and uses null.
     */
    public static TaskHandler startImport(Context context,
                                          ImportCallback callback,
                                          Long id,
                                          Collection<File> files,
                                          Long deleteLibraryItemId,
                                          boolean deleteFilesAfterImport,
                                          Collection<String> filesRealNames,
                                          Collection<Long> categoriesIds,
                                          boolean reimport,
                                          Collection<String> shareUrls,
                                          Collection<String> shareDropboxStrings,
                                          Collection<String> shareOneDriveStrings) {
        Groundy groundy = Groundy.create(ExamImportTask.class);
        if (id != null)
            groundy.arg(PARAM_CATEGORY_ID, id.longValue());
        groundy.arg(PARAM_FILES, new FileCollectionParcelable(files));
        if (filesRealNames != null)
            groundy.arg(PARAM_FILES_NAME_REAL, new StringCollectionParcelable(filesRealNames));
        if (shareUrls != null)
            groundy.arg(PARAM_SHARE_URL, new StringCollectionParcelable(shareUrls));
        if (shareDropboxStrings != null)
            groundy.arg(PARAM_SHARE_DROPBOX_STRING, new StringCollectionParcelable(shareDropboxStrings));
        if (shareOneDriveStrings != null)
            groundy.arg(PARAM_SHARE_ONEDRIVE_STRING, new StringCollectionParcelable(shareOneDriveStrings));
        if (categoriesIds != null) {
            groundy.arg(PARAM_FILES_CATEGORIES_IDS, new LongCollectionParcelable(categoriesIds));
        }
        // reimport and the delete flag are always written, so getBooleanArg finds both for every
        // task started here.
        groundy.arg(PARAM_REIMPORT, reimport);
        if (deleteLibraryItemId != null)
            groundy.arg(PARAM_EXAM_LIBRARY_ITEM_ID_FOR_DELETE, deleteLibraryItemId.longValue());
        groundy.arg(PARAM_DELETE_FILES_AFTER_IMPORT, deleteFilesAfterImport);
        // Work starts asynchronously, and results reach the caller only through the callback.
        return groundy.callback(callback).queueUsing(context);
    }

    public static TaskHandler startImport(Context context,
                                          ImportCallback callback,
                                          Long id,
                                          Collection<File> files,
                                          Collection<String> filesRealNames,
                                          Collection<String> shareUrls,
                                          Collection<String> shareDropboxStrings,
                                          Collection<String> shareOneDriveStrings) {
        // Single shared category, with no deletion and no reimport.
        return startImport(context, callback, id, files, null, false, filesRealNames, null, false, shareUrls, shareDropboxStrings, shareOneDriveStrings);
    }

    public static TaskHandler startImport(Context context,
                                          ImportCallback callback,
                                          Collection<Long> categoriesIds,
                                          Collection<File> files,
                                          Collection<String> filesRealNames,
                                          Collection<String> shareUrls,
                                          Collection<String> shareDropboxStrings,
                                          Collection<String> shareOneDriveStrings) {
        // Per-file category ids with a null shared id, so a file whose own id is null gets no
        // category.
        return startImport(context, callback, null, files, null, false, filesRealNames, categoriesIds, false, shareUrls, shareDropboxStrings, shareOneDriveStrings);
    }

    public static TaskHandler startImport(Context context,
                                          ImportCallback callback,
                                          Collection<Long> categoriesIds,
                                          Collection<File> files,
                                          Collection<String> filesRealNames,
                                          boolean reimport,
                                          Collection<String> shareUrls,
                                          Collection<String> shareDropboxStrings,
                                          Collection<String> shareOneDriveStrings) {
        // Same as the per-file category form, with the reimport flag passed through.
        return startImport(context, callback, null, files, null, false, filesRealNames, categoriesIds, reimport, shareUrls, shareDropboxStrings, shareOneDriveStrings);
    }

    public static TaskHandler startImport(Context context,
                                          ImportCallback callback,
                                          Category id,
                                          Collection<File> files,
                                          Long deleteLibraryItemId,
                                          boolean deleteFilesAfterImport,
                                          Collection<String> shareUrls,
                                          Collection<String> shareDropboxStrings,
                                          Collection<String> shareOneDriveStrings) {
        // Passes reimport as true and no real names, so importPendingFiles runs with skipBroken
        // false; a null Category becomes a null category id.
        return startImport(context, callback,
                id != null ? id.getId() : null,
                files,
                deleteLibraryItemId,
                deleteFilesAfterImport,
                null,
                null,
                true,
                shareUrls,
                shareDropboxStrings,
                shareOneDriveStrings);
    }

    /**
     * Groundy calls the annotated methods, and subclasses implement only the protected hooks,
     * which receive plain lists copied from the parcelables.
     */
    public static abstract class ImportCallback {
        @OnProgress(ExamImportTask.class)
        public void onProgress(@Param(FILES_PROCESSED_COUNT) int currentFile,
                               @Param(FILES_TOTAL_COUNT) int totalFiles,
                               @Param(QUIZ_QUESTION_PROCESSED_COUNT) int currentQuestion,
                               @Param(QUIZ_QUESTION_TOAL_COUNT) int totalQuestions) {
            onProgressUpdate(currentFile, totalFiles, currentQuestion, totalQuestions);
        }

        /**
         * Bound to OnCancel despite its name; it only forwards to onCancel.
         */
        @OnCancel(ExamImportTask.class)
        public void onComplete() {
            onCancel();
        }

        @OnSuccess(ExamImportTask.class)
        public void onResult(
                @Param(RESULT_IMPORTED_EXAM_IDS) ParcelableLongCollection importedExamIds,
                @Param(RESULT_FAILED_EXAM_POSITIONS) ParcelableLongCollection failedExamPositions,
                @Param(RESULT_EXAM_CRC) ParcelableLongCollection examCrcs,
                @Param(RESULT_SERVER_ERROR) boolean serverError,
                @Param(RESULT_NET_ERROR) boolean netError,
                @Param(RESULT_LICENSE_ERROR) boolean licenseError) {
            // New ArrayLists are built, so subclasses receive List values separate from the
            // parcelable wrappers.
            onSuccess(new ArrayList<>(importedExamIds.getValues()),
                    new ArrayList<>(failedExamPositions.getValues()),
                    new ArrayList<>(examCrcs.getValues()),
                    serverError,
                    netError,
                    licenseError);
        }

        @OnFailure(ExamImportTask.class)
        public void onFailure(
                @Param(FAIL_REASON) FailReason failReason,
                @Param(FAIL_DESCRIPTION) String failureDescription,
                @Param(RESULT_IMPORTED_EXAM_IDS) ParcelableLongCollection importedExamIds,
                @Param(RESULT_FAILED_EXAM_POSITIONS) ParcelableLongCollection failedExamPositions,
                @Param(RESULT_EXAM_CRC) ParcelableLongCollection examCrcs) {
            if (failReason == FailReason.NETWORK)
                onNetworkError();
            else if (failReason == FailReason.APP_UPDATE_REQUIRED)
                onUpdateRequired();
            else
                onError(failureDescription, new ArrayList<>(importedExamIds.getValues()),
                        new ArrayList<>(failedExamPositions.getValues()),
                        new ArrayList<>(examCrcs.getValues()));
        }

        protected abstract void onProgressUpdate(int currentFile, int totalFiles, int currentQuestion, int totalQuestions);

        protected abstract void onError(String failureDescription, List<Long> importedExamIds, List<Long> failedExamPositions, List<Long> examCrcs);

        protected abstract void onSuccess(List<Long> importedExamIds, List<Long> failedExamPositions, List<Long> examCrcs, boolean serverError, boolean netError, boolean licenseError);

        protected abstract void onNetworkError();

        protected abstract void onUpdateRequired();

        protected abstract void onCancel();
    }

    /**
     * Question counts arrive through this listener hook and go out with the current file position.
     */
    @Override
    public void onProgress(int currentQuestion, int totalQuestions) {
        sendProgress(currentQuestion, totalQuestions);
    }

    /**
     * Extensions accepted by stripExtension, without the dot.
     */
    public static final String[] examExtensions = new String[]{"ete"};

    /**
     * Drops the first matching extension after lower-casing with the default locale, so "Net.ETE"
     * becomes "Net" while "Net.txt" is returned unchanged.
     */
    final String stripExtension(String str) {
        for (String e : examExtensions) {
            final String ext = "." + e;

            if (str.toLowerCase(Locale.getDefault()).endsWith(ext))
                return str.substring(0, str.length() - ext.length());
        }

        return str;
    }

    /**
     * Called at the start of each file with zero question counts, so listeners see the new file
     * before any question progress.
     */
    private void reportProgress() {
        sendProgress(0, 0);
    }

    /**
     * Walks the entries in order, pulling one real name and one category id per entry when those
     * collections exist; each must have at least as many entries as there are files, or next
     * throws.
     */
    private void importFiles(Long categoryId,
                             Iterable<File> exams,
                             Collection<String> filesRealNames,
                             Collection<Long> categoriesIds) {

        Iterator<String> filesRealNamesIterator = null;
        if (filesRealNames != null)
            filesRealNamesIterator = filesRealNames.iterator();

        Iterator<Long> fileCategoryIdsIterator = null;
        if (categoriesIds != null)
            fileCategoryIdsIterator = categoriesIds.iterator();

        for (File each : exams) {
            String realName = filesRealNamesIterator != null ? filesRealNamesIterator.next() : null;
            Long examCategoryId = null;
            if (categoriesIds != null && fileCategoryIdsIterator != null)
                examCategoryId = fileCategoryIdsIterator.next();
            // A non-null per-file id overrides the shared categoryId.
            Pair2<Long, File> foundExam = examCategoryId == null ? collectExamEntry(categoryId, each) : collectExamEntry(examCategoryId, each);
            // Directories return null after queueing their contents, so only plain files are added
            // here, each with a real name to keep realFileNames aligned.
            if (foundExam != null) {
                pendingFiles.add(foundExam);
                realFileNames.add(realName);
            }
        }
    }

    /**
     * Counts files anywhere below dir whose names end with ".ete", case-sensitively unlike
     * stripExtension, adding to examFileCount; a null listFiles result counts nothing.
     */
    private void countExamFiles(File dir) {
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    countExamFiles(files[i]);
                }
            }
        } else {
            boolean b = dir.getName().endsWith(".ete");
            if (b) ++examFileCount;
        }
    }

    /**
     * Re-enters importFiles with the directory's entries under the given category and no real
     * names or per-file categories, so nested directories recurse the same way.
     */
    private void importDirectory(long categoryId, File examOrDir) {
        final File[] filesOrDirs = examOrDir.listFiles();
        // Traverse each file entry in this directory
        if (filesOrDirs != null) {
            importFiles(categoryId, Arrays.asList(filesOrDirs), null, null);
        }
    }

    /**
     * Returns a pair only for an existing, readable, non-hidden plain file. A directory is never
     * returned: if an .ete file lies anywhere beneath it, a category named after it is found or
     * created under categoryId and its entries are queued through importDirectory; otherwise it is
     * skipped with no category made. A folder holding a.ete and notes.txt queues both entries.
     */
    private Pair2<Long, File> collectExamEntry(Long categoryId, File examOrDir) {
        if (examOrDir.exists() && examOrDir.canRead() && !examOrDir.isHidden()) {
            if (!examOrDir.isDirectory()) {
                return Pair2.of(categoryId, examOrDir);
            } else {
                examFileCount = 0;
                countExamFiles(examOrDir);
                // The count is read before importDirectory runs, so resets made by nested
                // directories do not affect this decision.
                if (examFileCount > 0) {
                    importDirectory(getOrCreateCategory(categoryId, examOrDir.getName()), examOrDir);
                }
            }
        }
        return null;
    }

    /**
     * Looks up a category by name under parentId and adds one only when none exists, so repeated
     * imports of the same folder reuse one category.
     */
    private long getOrCreateCategory(Long parentId, String name) {
        Category parent = databaseHelper.getCategoryDao().findByNameAndParent(parentId, name);
        if (parent == null) {
            parent = new Category();
            parent.setParentId(parentId);
            parent.setName(name);
            databaseHelper.getCategoryDao().add(parent);
        }
        return parent.getId();
    }

    /**
     * Resets the error flags, imports the queued files in order and returns how many succeeded;
     * each processed file lands in either examCrcs or failedPositions, never both.
     */
    private int importPendingFiles(boolean needExtractEteInfo,
                                   boolean skipBroken) {
        serverError = false;
        licenseError = false;
        netError = false;
        int imported = 0;

        for (Pair2<Long, File> pair : pendingFiles) {
            // Names and share strings are read at the zero-based index before the increment below;
            // a missing share list becomes empty strings.
            String realName = realFileNames.get(currentFileIndex);
            String shareUrl = shareUrls == null ? "" : shareUrls.get(currentFileIndex);
            String shareDropboxString = shareDropboxStrings == null ? "" : shareDropboxStrings.get(currentFileIndex);
            String shareOneDriveString = shareOneDriveStrings == null ? "" : shareOneDriveStrings.get(currentFileIndex);
            // Incremented before reporting, so the first file reports position 1.
            ++currentFileIndex;
            reportProgress();
            boolean success = false;
            try {
                success = skipBroken ? importExam(pair.left(), pair.right(), realName, needExtractEteInfo, skipBroken, shareUrl, shareDropboxString, shareOneDriveString)
                        : importExam(pair.left(), pair.right(), realName, needExtractEteInfo, skipBroken, shareUrl, shareDropboxString, shareOneDriveString);
            } catch (Exception ignored) {
            }
            if (success) {
                ++imported;
                examCrcs.add(FileChecksums.crc(pair.right()));
            } else {
                // Records the one-based position: a failure on the second of three files adds 2.
                failedPositions.add(currentFileIndex + 0L);
            }
        }
        return imported;
    }

    /**
     * Returns true when the exam file was read and either a record was written or library creation
     * returned null without a network, server or licence error. A file that cannot be read, or any
     * exception, returns false.
     */
    private boolean importExam(final Long categoryId,
                               final File examFile,
                               final String realName,
                               final boolean needExtractEteInfo,
                               final boolean skipBroken,
                               final String shareUrl,
                               final String shareDropboxString,
                               final String shareOneDriveString
                               ) {
        ExamSession session = null;
        try {
            // Opens the file in trial mode when the account lacks full access; a null session
            // means the file could not be read as an exam.
            session = ExamFileReader.open(examFactory, examFile, !hasFullAccess);
            if (session != null) {
                // The checksum is the key for finding earlier libraries on reimport and is handed
                // to ExamCreator.
                final String checkSum = FileChecksums.checksum(examFile);
                // Reimport is read from the task arguments, so it applies to the whole run.
                boolean isReImport = getBooleanArg(PARAM_REIMPORT);
                ExamLibrary examLibrary = null;
                // On reimport, looks for a library with the same checksum that already has a
                // record in this same category.
                if (isReImport) {
                    List<ExamLibrary> examLibraries = databaseHelper.getExamLibraryDao().findByHash(checkSum);
                    List<Long> oldIds = new ArrayList<>();
                    if (examLibraries.size() > 0) {
                        for (int i = 0; i < examLibraries.size(); i++)
                            oldIds.add((examLibraries.get(i).getId()));
                        // Loads every record, every library id and the record ids tied to those
                        // libraries, then scans the records.
                        List<ExamRecord> examRecords = databaseHelper.getExamDao().findAll();
                        List<Long> r = databaseHelper.getExamLibraryDao().getAllIds();
                        Collection<Long> exams = databaseHelper.getExamDao().findIdsFor(r);
                        if (r.size() > 0 && exams.size() > 0 && examRecords.size() > 0 && examLibraries.size() > 0) {
                            // Reuse the library entry of a matching record in the same category
                            for (int i = 0; i < examRecords.size(); i++) {
                                // A record matches when its category equals categoryId (both null
                                // counts as equal), its id is among the library-linked record ids,
                                // and its library is one of the checksum matches; if several
                                // match, the last one scanned wins.
                                if (((categoryId == null && examRecords.get(i).getCategoryId() == null) || (categoryId != null && examRecords.get(i).getCategoryId() != null && categoryId.equals(examRecords.get(i).getCategoryId()))) && exams.contains(examRecords.get(i).getId()) && oldIds.contains(examRecords.get(i).getExamLibraryItemId()))
                                    examLibrary = databaseHelper.getExamLibraryDao().findById(examRecords.get(i).getExamLibraryItemId());
                            }
                        }
                    }
                }
                boolean isDuplicate = examLibrary != null;
                if (isDuplicate) {
                    // Points deleteLibraryItemId at the reused library, which makes the test below
                    // true for it.
                    deleteLibraryItemId = examLibrary.getId();
                }
                // Once the assignment above has run, this holds whenever examLibrary is null or
                // reused, so ExamCreator runs in a transaction in both cases, told by isDuplicate
                // which one it is; its result replaces examLibrary.
                if (examLibrary == null || (examLibrary.getId()).equals(deleteLibraryItemId)) {
                    examLibrary = databaseHelper.getExamLibraryDao().runInTransaction(new ExamCreator(this, session, isDuplicate, checkSum, shareUrl, shareDropboxString, shareOneDriveString));
                }
                if (examLibrary != null) {
                    // A new record is added only when this category has none for the library;
                    // otherwise the existing one is updated.
                    if (!databaseHelper.getExamDao().exists(categoryId, examLibrary)) {
                        // Insertion is skipped while the "need_to_close" flag in the
                        // "dropbox-sample" preferences is set, yet the method still returns true
                        // then.
                        if (!getContext().getSharedPreferences("dropbox-sample", Context.MODE_PRIVATE).getBoolean("need_to_close", false)) {
                            ExamRecord record = new ExamRecord();
                            record.setExamLibrary(examLibrary);

                            record.setCategoryId(categoryId);
                            record.setFileSize(session.getExamFile().length());
                            // The shown name prefers the supplied real name, falling back to the
                            // library's original file name, minus its extension.
                            record.setName(stripExtension(realName != null ? realName : examLibrary.getOriginalFileName()));
                            record.setCreatedTime(System.currentTimeMillis());
                            record.setLastUsed(System.currentTimeMillis());
                            record.setRealName(realName != null ? realName : "");
                            // save it

                            databaseHelper.getExamDao().add(record);
                            importedExamIds.add(record.getId());
                        }
                    } else {
                        // Built fresh rather than loaded, so every field set below is overwritten,
                        // including the created time.
                        ExamRecord record = new ExamRecord();
                        // The update goes to the record that already holds this library here.
                        for (ExamRecord existing : databaseHelper.getExamDao().findByCategoryId(categoryId))
                            if (examLibrary.getId().equals(existing.getExamLibraryItemId())) record.setId(existing.getId());
                        record.setExamLibrary(examLibrary);

                        record.setCategoryId(categoryId);
                        record.setFileSize(session.getExamFile().length());
                        record.setName(stripExtension(realName != null ? realName : examLibrary.getOriginalFileName()));
                        record.setCreatedTime(System.currentTimeMillis());
                        record.setLastUsed(System.currentTimeMillis());
                        record.setRealName(realName != null ? realName : "");
                        // save it

                        databaseHelper.getExamDao().update(record);
                        importedExamIds.add(record.getId());
                    }
                } else {
                    // A null library counts as a failure when the network, the server or the
                    // licence refused it.
                    if (netError || serverError || licenseError) {
                        return false;
                    }
                }
                return true;
            } else {
                // Without skipBroken an exception is thrown instead, but the catch below turns it
                // into the same false result after printing its message.
                if (skipBroken) {
                    // skipping
                    return false;
                }
                throw new RuntimeException("Broken or unsupported exam.");
            }
        } catch (Exception e) {
            // Every exception, including the one above, is printed to standard output and yields
            // false.
            System.out.println("!!! createExam return 3 " + e.getMessage());
        } finally {
            // The session is closed on every path once opened.
            if (session != null)
                session.close();
        }
        return false;
    }
}
