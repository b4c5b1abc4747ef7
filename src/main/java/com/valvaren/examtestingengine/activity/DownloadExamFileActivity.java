/*
 * Downloads exam files and imports them into categories, for one requested item, a batch of remote
 * items or a set of local files, and shows counts and per-row states in a list. A static launcher
 * picks the activity class from the source flags, stores the payload in the application object and
 * starts the screen for a result. onPreCreate reads the payload back, walks any local folders and
 * restores running task handles. setupViews calls refreshList, which builds the rows and adapter
 * and then calls updateProgressUi to start the first download or import. In batch mode each item
 * is downloaded and then imported, and the import callback's refreshViews starts the next item, so
 * currentIndex, the counters, the two handlers and finished are state shared by every callback;
 * the run ends in showDownloadStatus's summary text or in finish with a result.
 */
package com.valvaren.examtestingengine.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.drive.DriveId;
import com.valrivio.util.viewinjector.InjectView;
import com.telly.groundy.TaskHandler;
import com.telly.groundy.GroundyManager;
import com.welritix.utilsdk.view.ToastHelper;
import com.valvaren.examtestingengine.app.ExamTestingEngineApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.Category;
import unnamed.ConnectivityChecker;
import unnamed.DownloadTask;
import unnamed.ErrorDialog;
import unnamed.ExamRecord;
import unnamed.ExamImportTask;
import unnamed.ItemListAdapter;
import unnamed.ListViewUtils;
import unnamed.Maybe;
import unnamed.ResultModels.ResultItem;

/**
 * Behaviour is split by the flags read in onPreCreate: fromDropbox selects batch mode over
 * requestItems or examFiles, fromLocal inside batch mode imports local files with no download, and
 * with fromDropbox false a single request is downloaded and then imported.
 */
public class DownloadExamFileActivity extends BaseActivity {
    /**
     * Confirmation callback taking the local-import flag and an int and returning a boolean.
     */
    public interface ConfirmListener {
        boolean onConfirm(boolean isImportingLocalFile, int i);
    }
    /**
     * Keeps the static launchers from starting a second screen: each launcher sets it before
     * starting and onPause clears it, so launch calls made before that pause are ignored.
     */
    private static boolean isLaunching = false;

    /**
     * Widgets of the layout; getInjectionTarget returns this holder so the base class can fill
     * each annotated field from its resource id.
     */
    static class ViewHolder {
        @InjectView(com.valvaren.examtestingengine.R.id.examTitle)
        private TextView examTitle;
        @InjectView(com.valvaren.examtestingengine.R.id.downloadExamContainer)
        private LinearLayout downloadExamContainer;
        @InjectView(com.valvaren.examtestingengine.R.id.downloadProgress)
        private ProgressBar downloadProgress;
        @InjectView(com.valvaren.examtestingengine.R.id.downloadExam)
        private Button downloadExam;
        @InjectView(com.valvaren.examtestingengine.R.id.cancelDownload)
        private Button cancelDownload;
        @InjectView(com.valvaren.examtestingengine.R.id.openExam)
        private Button openExam;
        @InjectView(com.valvaren.examtestingengine.R.id.addedDate)
        private TextView addedDate;
        @InjectView(com.valvaren.examtestingengine.R.id.txt_file_size_pre)
        private TextView fileSizePre;
        @InjectView(com.valvaren.examtestingengine.R.id.txt_file_added_pre)
        private TextView fileAddedPre;
        @InjectView(com.valvaren.examtestingengine.R.id.fileSize)
        private TextView fileSize;
        @InjectView(com.valvaren.examtestingengine.R.id.downloading_progress)
        private TextView downloadingProgress;
        @InjectView(com.valvaren.examtestingengine.R.id.progressIndicator)
        private ProgressBar progressIndicator;
        @InjectView(com.valvaren.examtestingengine.R.id.exams_list) ListView examsList;
        @InjectView(com.valvaren.examtestingengine.R.id.top_title)
        private TextView topTitle;
        @InjectView(com.valvaren.examtestingengine.R.id.btn_back_arrow)
        private ImageButton btnBackArrow;
        @InjectView(com.valvaren.examtestingengine.R.id.btn_back)
        private Button btnBack;
    }

    /**
     * Handle of the running import task, or null; refreshViews and cancelDownload clear it,
     * onSaveInstanceState saves it, and while it is set updateProgressUi starts no new task.
     */
    private TaskHandler importHandler;
    /**
     * Created only in batch mode, in updateProgressUi or on restore; ImportCallback.onSuccess
     * treats a non-null list as the sign that the batch summary applies.
     */
    private ArrayList<File> downloadedFiles;
    private ArrayList<String> downloadedNames;
    ItemListAdapter adapter;
    private boolean hasError;
    /**
     * Category id for each batch item, in the same order as requestItems or examFiles, read at
     * currentIndex - 1 when that item's file is ready to import.
     */
    List<Long> folderIds;
    private List<String> relativePaths;
    /**
     * Ids of the categories found or created while mapping folders, in the order they were
     * visited.
     */
    private List<Long> parentFolderIds;
    /**
     * Category from the launch intent; the root of every folder chain and the import target in
     * single mode, or null when the extra is absent.
     */
    private Long categoryId;
    /**
     * The single item taken from the application object when fromDropbox is false.
     */
    private ResultItem request;
    ArrayList<File> examFiles;
    ArrayList<String> examNames;
    /**
     * The remote items of a batch run, taken from the application object when fromDropbox is true.
     */
    ArrayList<ResultItem> requestItems;
    private ExamRecord accountInfo;
    private TaskHandler downloadHandler;
    private boolean fromDirectLink = false;
    boolean fromDropbox = false;
    boolean fromLocal = false;
    private boolean fromGoogleDrive = false;
    /**
     * Number of items expected; in single mode it is reset from each import result and forced to 1
     * after a download failure or an import cancel.
     */
    int totalCount = 0;
    private int fileCount = 0;
    /**
     * Incremented right after an item's task starts, so inside the callbacks the item in flight is
     * currentIndex - 1; the batch ends when it reaches totalCount.
     */
    private int currentIndex = 0;
    /**
     * Items fetched so far, never raised past totalCount by the batch paths; a local file counts
     * as fetched as soon as its import starts.
     */
    private int downloadedCount = 0;
    /**
     * importedCount and successCount both add each import's imported ids; importedCount is shown
     * in the summary and saved, while successCount picks the final message and is not saved.
     */
    private int importedCount = 0;
    boolean started = false;
    private boolean pendingResume = false;
    private boolean pendingRefresh = false;
    private int successCount = 0;
    /**
     * Row indexes of items whose import reported failures; every import result marks them again so
     * those rows keep the failed state.
     */
    private List<Integer> failedIndices = new ArrayList<>();
    /**
     * Once true, showDownloadStatus does nothing, so a screen that is about to close does not
     * redraw its summary.
     */
    boolean finished = false;
    /**
     * Set by cancelDownload; lets showDownloadStatus write the summary even while batch items
     * remain.
     */
    private boolean cancelled = false;
    /**
     * Parent directory of the exported entry being walked; collectFiles strips it from each path
     * to form the row name.
     */
    private String rootPath = "";
    private boolean firstLoad = true;
    final ViewHolder views = new ViewHolder();

    /**
     * Receives the outcome of one import task; in batch mode it also drives the chain to the next
     * item through refreshViews.
     */
    private class ImportCallback extends ExamImportTask.ImportCallback {
        /**
         * Common tail of most import outcomes: drops the import handle, redraws the rows and
         * either shows the summary or, in batch mode with items left, starts the next one.
         * currentIndex already points past the item just imported, so with 3 items and
         * currentIndex 2 the next call handles the third.
         */
        private void refreshViews() {
            importHandler = null;
            if (!fromLocal) {
                views.examTitle.setVisibility(View.INVISIBLE);
            }
            refreshList(false);
            if (!fromDropbox || currentIndex >= totalCount) {
                showDownloadStatus();
            }
            if (fromDropbox && currentIndex < totalCount) {
                downloadNextFile();
            }
            adapter.notifyDataSetChanged();
            views.examsList.invalidate();
        }

        /**
         * Folds one import result into the counters and row states, then picks the message and
         * whether to close. In batch mode it runs once per item, in single mode once for the whole
         * request.
         */
        @Override
        protected void onSuccess(List<Long> importedIds, List<Long> failedIds, List<Long> categoryIds, boolean serverError, boolean notFoundInDB, boolean noAccount) {
            if (notFoundInDB) {
                hasError = true;
                ToastHelper.showUniqueToast(DownloadExamFileActivity.this, getResources().getString(com.valvaren.examtestingengine.R.string.notification_account_unknownError), 0);
            }
            if (noAccount) {
                hasError = true;
                ToastHelper.showUniqueToast(DownloadExamFileActivity.this, getResources().getString(com.valvaren.examtestingengine.R.string.notification_account_acc), 0);
            }
            // The item just imported is row currentIndex - 1; with currentIndex 0, as in single
            // mode, no row is marked here.
            if (!serverError && currentIndex > 0) {
                adapter.markImported(currentIndex - 1);
            }
            // Single mode has one row, so row 0 is marked; currentIndex - 1 is still recorded,
            // which in single mode is -1.
            if (failedIds.size() > 0) {
                if (!fromDropbox) {
                    adapter.markFailed(0);
                }
                failedIndices.add(Integer.valueOf(currentIndex - 1));
            }
            // One request can yield several exams, so single mode takes its counts from this
            // result: 2 imported and 1 failed give 3 downloaded of 3.
            if (!fromDropbox) {
                downloadedCount = importedIds.size() + failedIds.size();
                totalCount = importedIds.size() + failedIds.size();
            }
            // A direct-link single import that produced exactly one category id stores it as the
            // request's exam id, which refreshList then uses to load accountInfo for the open
            // button.
            if (fromDirectLink && !fromDropbox && !fromGoogleDrive && categoryIds != null && categoryIds.size() == 1) {
                request.setExamId(((Long) categoryIds.get(0)).longValue());
            }
            // Every recorded failed row is marked again; an exception from markFailed is ignored
            // so the remaining rows are still marked.
            if (failedIndices.size() > 0) {
                for (int i = 0; i < failedIndices.size(); i++) {
                    if (adapter != null) {
                        try {
                            adapter.markFailed(((Integer) failedIndices.get(i)).intValue());
                        } catch (Exception e) {
                        }
                    }
                }
            }
            DownloadExamFileActivity.this.importedCount = DownloadExamFileActivity.this.importedCount + importedIds.size();
            DownloadExamFileActivity.this.successCount = DownloadExamFileActivity.this.successCount + importedIds.size();
            // For local runs, when nothing was counted as downloaded yet, the whole total is
            // counted as downloaded.
            if (fromLocal && DownloadExamFileActivity.this.downloadedCount == 0) {
                DownloadExamFileActivity.this.downloadedCount = DownloadExamFileActivity.this.totalCount;
            }
            // Local runs recount the plain files under examFiles into fileCount, and that count
            // decides whether the batch has ended.
            int tmpTotalCount = DownloadExamFileActivity.this.totalCount;
            if (fromLocal) {
                DownloadExamFileActivity.this.fileCount = 0;
                for (int i2 = 0; i2 < DownloadExamFileActivity.this.examFiles.size(); i2++) {
                    countFiles((File) DownloadExamFileActivity.this.examFiles.get(i2));
                }
                tmpTotalCount = DownloadExamFileActivity.this.fileCount;
            }
            if (!fromDropbox || currentIndex >= tmpTotalCount) {
                if (downloadedFiles != null) {
                    // The expected count for the messages below: fileCount for local runs,
                    // totalCount otherwise; successCount and downloadedCount are compared with it.
                    int checkHasError = DownloadExamFileActivity.this.totalCount;
                    if (fromLocal) {
                        checkHasError = DownloadExamFileActivity.this.fileCount;
                    }
                    // Fewer downloads than expected at the end of a batch is reported as lost
                    // connectivity and sets hasError, which suppresses the zero-success messages
                    // below.
                    if (fromDropbox && downloadedCount < checkHasError) {
                        hasError = true;
                        ToastHelper.showToast(DownloadExamFileActivity.this, com.valvaren.examtestingengine.R.string.notification_noInternetConnection, Toast.LENGTH_LONG);
                    }
                    // Nothing was added: with no earlier error, a server error or an empty
                    // expected count shows the status, and otherwise the message depends on
                    // whether the device is online.
                    if (successCount == 0) {
                        if (!hasError) {
                            if (serverError || checkHasError == 0) {
                                if (serverError) {
                                    ToastHelper.showToast(DownloadExamFileActivity.this, com.valvaren.examtestingengine.R.string.notification_added_server_error, Toast.LENGTH_LONG);
                                }
                                showDownloadStatus();
                            } else if (!ConnectivityChecker.isConnected(DownloadExamFileActivity.this)) {
                                ToastHelper.showToast(DownloadExamFileActivity.this, com.valvaren.examtestingengine.R.string.notification_noInternetConnection, Toast.LENGTH_LONG);
                            } else {
                                ToastHelper.showToast(DownloadExamFileActivity.this, com.valvaren.examtestingengine.R.string.notification_addedPart3, Toast.LENGTH_LONG);
                            }
                        }
                    } else if (checkHasError == successCount) {
                        // Every expected item was added, so the screen closes with result -1 and
                        // finished keeps later calls from redrawing it. With 4 expected and 4
                        // added this branch runs; with 4 and 3 it does not.
                        finished = true;
                        ToastHelper.showToast(DownloadExamFileActivity.this, com.valvaren.examtestingengine.R.string.notification_addedSuccessfully, Toast.LENGTH_LONG);
                        DownloadExamFileActivity.this.setResult(-1);
                        DownloadExamFileActivity.this.finish();
                    } else if (fromDropbox) {
                        showDownloadStatus();
                    } else {
                        // Partial-result text: successCount, the first part, the count not added
                        // and the second part, with other wording when exactly one was not added.
                        // With 5 expected and 3 added the middle number is 2.
                        String toastTxt = new StringBuilder(String.valueOf(successCount)).append(" ").append(DownloadExamFileActivity.this.getString(com.valvaren.examtestingengine.R.string.notification_addedPart1)).append(" ").append(checkHasError - successCount).append(" ").append(DownloadExamFileActivity.this.getString(com.valvaren.examtestingengine.R.string.notification_addedPart2)).toString();
                        if (checkHasError - successCount == 1) {
                            toastTxt = new StringBuilder(String.valueOf(successCount)).append(" ").append(DownloadExamFileActivity.this.getString(com.valvaren.examtestingengine.R.string.notification_addedPart1)).append(" ").append(checkHasError - successCount).append(" ").append(DownloadExamFileActivity.this.getString(com.valvaren.examtestingengine.R.string.notification_addedPart2_1)).toString();
                        }
                        ToastHelper.showToast(DownloadExamFileActivity.this, toastTxt, Toast.LENGTH_LONG);
                    }
                } else if (fromDropbox) {
                    // Batch mode without the downloadedFiles list is also reported as lost
                    // connectivity.
                    hasError = true;
                    ToastHelper.showToast(DownloadExamFileActivity.this, com.valvaren.examtestingengine.R.string.notification_noInternetConnection, Toast.LENGTH_LONG);
                }
            }
            // Setting finished before refreshViews turns its showDownloadStatus call into a no-op
            // for a single run that closes just below.
            if (!fromDropbox && failedIds.size() == 0) {
                finished = true;
            }
            refreshViews();
            // Single mode closes with result -1 when no exam failed; otherwise it stays open and
            // shows the counts.
            if (!fromDropbox) {
                if (failedIds.size() == 0) {
                    finished = true;
                    ToastHelper.showToast(DownloadExamFileActivity.this, com.valvaren.examtestingengine.R.string.notification_addedSuccessfully, Toast.LENGTH_LONG);
                    DownloadExamFileActivity.this.setResult(-1);
                    DownloadExamFileActivity.this.finish();
                    return;
                }
                showDownloadStatus();
            }
        }

        /**
         * Maps import progress onto the second half of the bar or of the current item's slot.
         */
        @Override
        protected void onProgressUpdate(int importIndex, int importCount, int progress, int max) {
            if (fromDropbox) {
                if (max > 0) {
                    // In batch mode each item owns 100 units, the download filling the first 50
                    // and the import the last 50. With currentIndex 3, progress 20 and max 40 the
                    // bar reads 200 + 50 + 25 = 275; a max of 0 leaves the bar unchanged.
                    DownloadExamFileActivity.this.views.downloadProgress.setProgress((int) ((((long) (((currentIndex - 1) * 100) + 50)) + (((((long) 50) * ((long) progress)) / ((long) max))))));
                }
            } else {
                // The second half of the bar shows the import progress.
                long halfMax = DownloadExamFileActivity.this.views.downloadProgress.getMax() / 2;
                // With a bar max of 1000, halfMax is 500, so an import at 30 of 60 shows 500 + 250
                // = 750. A file's start reports 0 of 0 and shows halfMax.
                DownloadExamFileActivity.this.views.downloadProgress.setProgress((int) (halfMax + (max > 0 ? progress * halfMax / max : 0)));
            }
        }

        /**
         * A cancelled import only puts the importing caption back on the title; counters and rows
         * stay as they are.
         */
        @Override
        protected void onCancel() {
            views.examTitle.setText(getString(com.valvaren.examtestingengine.R.string.dropbox_importing));
            views.examTitle.setVisibility(View.VISIBLE);
        }

        /**
         * hasError is set before refreshViews so a summary it triggers skips the single-file
         * addedPart3 toast.
         */
        @Override
        protected void onNetworkError() {
            hasError = true;
            refreshViews();
            ToastHelper.showToast(DownloadExamFileActivity.this, com.valvaren.examtestingengine.R.string.notification_noInternetConnection, Toast.LENGTH_LONG);
        }

        /**
         * The list and status are redrawn before the update-required dialog is shown.
         */
        @Override
        protected void onUpdateRequired() {
            refreshViews();
            ErrorDialog.newInstance(DownloadExamFileActivity.this, com.valvaren.examtestingengine.R.string.dialog_applicationUpdateRequired_title, com.valvaren.examtestingengine.R.string.dialog_applicationUpdateRequired_text).show(DownloadExamFileActivity.this.getSupportFragmentManager());
        }

        /**
         * Batch mode treats an error as an ordinary result for the current item, so the chain to
         * the next item continues through onSuccess.
         */
        @Override
        protected void onError(String serverErrorMessage, List<Long> succeededExams, List<Long> failedExams, List<Long> exams) {
            if (fromDropbox) {
                onSuccess(succeededExams, failedExams, exams, false, false, false);
                return;
            }
            // Without a server message the file is taken as invalid and the screen closes; with
            // one, finished stays false so refreshViews still shows the counts behind the error
            // dialog.
            if (serverErrorMessage == null) {
                finished = true;
            }
            refreshViews();
            if (serverErrorMessage != null) {
                ErrorDialog.newInstance(DownloadExamFileActivity.this, com.valvaren.examtestingengine.R.string.dialog_receiveExamKeyFailed_title, serverErrorMessage).show(DownloadExamFileActivity.this.getSupportFragmentManager());
            } else {
                // The invalid-file toast is skipped when an earlier error already set hasError.
                if (!hasError) {
                    ToastHelper.showToast(DownloadExamFileActivity.this, com.valvaren.examtestingengine.R.string.notification_invalidExamFile, Toast.LENGTH_LONG);
                }
                finished = true;
                finish();
            }
        }
    }

    /**
     * Receives the outcome of one download task and hands the file to the import task, keeping the
     * shared counters in step.
     */
    private class DownloadCallback extends DownloadTask.DownloadCallback {
        @Override
        protected void deliverSuccess(File file, String importName) {
            int downloadingIndex = currentIndex;
            adapter.notifyDataSetChanged();
            views.examsList.invalidate();
            downloadHandler = null;
            // The downloaded item is currentIndex - 1, so its category is folderIds at that
            // position; the file and name are recorded after the import starts.
            if (fromDropbox) {
                // The check keeps downloadedCount from passing totalCount.
                if (downloadedCount < totalCount) {
                    downloadedCount++;
                }
                Long categoryId = (Long) folderIds.get(currentIndex - 1);
                importHandler = ExamImportTask.startImport(DownloadExamFileActivity.this, new ImportCallback(), Collections.singleton(categoryId), Collections.singleton(file), Collections.singleton(importName), null, null, null);
                downloadedFiles.add(file);
                downloadedNames.add(importName);
                return;
            }
            // Single mode clears hasError before importing and imports into the launch categoryId.
            hasError = false;
            importHandler = ExamImportTask.startImport(DownloadExamFileActivity.this, new ImportCallback(), categoryId, Collections.singleton(file), Collections.singleton(importName), null, null, null);
        }

        /**
         * In batch mode a cancelled download moves on to the next remote item if any remain, while
         * local runs and the last item stop here. In single mode startDownloads rebuilds the list
         * and, with downloadHandler now null, updateProgressUi starts the download again.
         */
        @Override
        protected void deliverCancel() {
            downloadHandler = null;
            if (fromDropbox) {
                if (currentIndex < totalCount && !fromLocal) {
                    downloadNextFile();
                    return;
                }
                return;
            }
            startDownloads();
        }

        /**
         * An offline device gets a unique toast first; the branches below may add their own
         * message.
         */
        @Override
        protected void deliverFailure() {
            if (!ConnectivityChecker.isConnected(DownloadExamFileActivity.this)) {
                ToastHelper.showUniqueToast(DownloadExamFileActivity.this, getResources().getString(com.valvaren.examtestingengine.R.string.notification_noInternetConnection), 0);
            }
            int i = currentIndex;
            adapter.notifyDataSetChanged();
            views.examsList.invalidate();
            downloadHandler = null;
            // Batch mode marks the failed item's row and moves on, or shows the summary after the
            // last item.
            if (fromDropbox) {
                adapter.markFailed(currentIndex - 1);
                adapter.notifyDataSetChanged();
                if (currentIndex < totalCount) {
                    downloadNextFile();
                    return;
                } else {
                    showDownloadStatus();
                    return;
                }
            }
            if (ConnectivityChecker.isConnected(DownloadExamFileActivity.this)) {
                ToastHelper.showToast(DownloadExamFileActivity.this, com.valvaren.examtestingengine.R.string.notification_downloadFailed, Toast.LENGTH_LONG);
            } else {
                ToastHelper.showToast(DownloadExamFileActivity.this, com.valvaren.examtestingengine.R.string.notification_noInternetConnection, Toast.LENGTH_LONG);
            }
            // Single mode ends with one failed row: totalCount becomes 1 and row 0 is marked
            // before the summary is shown.
            totalCount = 1;
            adapter.markFailed(0);
            showDownloadStatus();
        }

        /**
         * Scales download progress into the first half of the bar; downloadNextFile also calls it
         * with 0 of 100 to reset the bar and caption for a new item.
         */
        @Override
        protected void deliverProgress(int maxProgress, int progress) {
            if (fromDropbox) {
                // The caption counts items done, currentIndex - 1, out of totalCount; right after
                // the second item starts it reads 1/totalCount.
                views.downloadingProgress.setText(getString(com.valvaren.examtestingengine.R.string.dropbox_downloading_progress) + " " + (currentIndex - 1) + "/" + totalCount);
                views.downloadProgress.setMax(totalCount * 100);
                // This is the download half of one batch slot. The download's progress becomes a
                // percent and is then halved. With maxProgress 2000, progress 1000 and
                // currentIndex 3, the bar reads 200 + 1000 * 100 / 2000 / 2 = 225.
                views.downloadProgress.setProgress(((currentIndex - 1) * 100) + (int) (progress * 100L / maxProgress / 2));
                return;
            }
            // Single mode: the bar max becomes the download's max and only half the progress is
            // shown, leaving the second half for the import. With 800 of 1000 fetched the bar
            // reads 400.
            views.downloadProgress.setMax(maxProgress);
            views.downloadProgress.setProgress(progress / 2);
        }
    }

    /**
     * Only passes the change to the superclass.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Only a finishing activity cancels its tasks; a destroy for recreation keeps them so the
     * handles saved in onSaveInstanceState can be reattached.
     */
    @Override
    public void onDestroy() {
        if (isFinishing()) {
            cancelDownload(false);
        }
        super.onDestroy();
    }

    /**
     * Selecting the item with this id marks the run finished and closes the screen; the event
     * still goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 16908332) {
            this.finished = true;
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A pending resume redraws the rows and the summary and clears both flags; a pending refresh
     * alone is only cleared.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (this.pendingResume) {
            this.pendingResume = false;
            this.pendingRefresh = false;
            refreshList(false);
            showDownloadStatus();
        } else if (this.pendingRefresh) {
            this.pendingRefresh = false;
        }
    }
    /**
     * Clears the launch guard so the static launchers can start this screen again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isLaunching = false;
    }

    /**
     * Rebuilds the list with reloadItems true, which creates the adapter when needed and goes on
     * to updateProgressUi.
     */
    void startDownloads() {
        refreshList(true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Progress counters are saved only while a download or import is running. On restore a
        // missing key reads as 0.
        if (this.downloadHandler != null || this.importHandler != null) {
            if (this.downloadHandler != null) {
                outState.putParcelable("download_exam_file_task_handler", this.downloadHandler);
            }
            if (this.importHandler != null) {
                outState.putParcelable("download_exam_import_task_handler", this.importHandler);
            }
            outState.putInt("download_exam_downloading_num", this.currentIndex);
            outState.putInt("download_exam_import_num", this.importedCount);
            outState.putInt("download_exam_1", this.totalCount);
            outState.putInt("download_exam_12", this.fileCount);
            outState.putInt("download_exam_2", this.downloadedCount);
        }
    }

    /**
     * Switches the card to its progress state and starts the first task. The bar max is set per
     * mode: the request size in single mode, or 100 units per item in batch mode, so 4 local files
     * give 400.
     */
    final void updateProgressUi() {
        this.views.downloadExam.setVisibility(View.GONE);
        this.views.openExam.setVisibility(View.GONE);
        if (!this.fromDropbox) {
            this.views.downloadProgress.setMax(this.request.getSize());
            this.views.downloadProgress.setProgress(0);
        } else if (this.fromLocal) {
            this.views.downloadProgress.setMax(this.examFiles.size() * 100);
            this.views.downloadProgress.setProgress(0);
        } else {
            for (int i = 0; i < this.requestItems.size(); i++) {
                if (this.requestItems.get(i).getSize() > 0) {
                    this.requestItems.get(i).getSize();
                }
            }
            this.views.downloadProgress.setMax(this.requestItems.size() * 100);
            this.views.downloadProgress.setProgress(0);
        }
        this.views.downloadExamContainer.setVisibility(View.VISIBLE);
        // A download or import handler restored from saved state already owns a running task, so
        // no new one is started.
        if (this.downloadHandler == null && this.importHandler == null) {
            if (!this.fromDropbox) {
                this.views.examTitle.setText(getString(com.valvaren.examtestingengine.R.string.dropbox_downloading));
                this.views.examTitle.setVisibility(View.VISIBLE);
                this.downloadHandler = DownloadTask.startDownload(DownloadExamFileActivity.this, new DownloadCallback(), this.request.getName(), this.request.getUrl(), this.request.getSize(), this.fromDropbox, false);
            } else {
                // Batch start: totalCount becomes the number of files or items, the index resets
                // to 0, and fresh lists collect each item's file and name before downloadNextFile
                // runs the first item.
                if (this.fromLocal) {
                    this.totalCount = this.examFiles.size();
                } else {
                    this.totalCount = this.requestItems.size();
                }
                this.currentIndex = 0;
                this.downloadedFiles = new ArrayList<>();
                this.downloadedNames = new ArrayList<>();
                downloadNextFile();
            }
        }
    }

    /**
     * Starts the task for item currentIndex and then advances currentIndex, so the callbacks see
     * that item as currentIndex - 1. currentIndex must be below the size of the list being walked.
     */
    private void downloadNextFile() {
        // Local files skip the download: each is imported directly into its folderIds category and
        // counted as downloaded as soon as its import starts.
        if (fromLocal) {
            this.downloadHandler = null;
            if (this.fromDropbox) {
                String fileName = this.examFiles.get(this.currentIndex).getName();
                File downloadedFile = this.examFiles.get(this.currentIndex);
                Long categoryId = (Long) this.folderIds.get(this.currentIndex);
                if (this.downloadedCount < this.totalCount && fromLocal) {
                    this.downloadedCount++;
                }
                this.importHandler = ExamImportTask.startImport(DownloadExamFileActivity.this, new ImportCallback(), Collections.singleton(categoryId), Collections.singleton(downloadedFile), Collections.singleton(fileName), null, null, null);
                this.downloadedFiles.add(downloadedFile);
                this.downloadedNames.add(fileName);
            }
        } else {
            // Remote items are downloaded first; DownloadCallback.deliverSuccess then starts their
            // import.
            this.views.examTitle.setText(getString(com.valvaren.examtestingengine.R.string.dropbox_downloading));
            this.views.examTitle.setVisibility(View.VISIBLE);
            this.downloadHandler = DownloadTask.startDownload(DownloadExamFileActivity.this, new DownloadCallback(), this.requestItems.get(this.currentIndex).getName(), this.requestItems.get(this.currentIndex).getUrl(), this.requestItems.get(this.currentIndex).getSize(), this.fromDropbox, this.fromGoogleDrive);
        }
        this.currentIndex++;
        // A zero progress report moves the bar to the start of the new item's slot and updates the
        // caption.
        new DownloadCallback().deliverProgress(100, 0);
    }

    /**
     * Writes the end-of-run summary into the title. It does nothing once finished is set, and in
     * batch mode it waits until currentIndex reaches totalCount unless the run was cancelled.
     */
    private void showDownloadStatus() {
        boolean importFiles = this.fromDropbox;
        if (!this.finished) {
            this.views.downloadExam.setText(getString(com.valvaren.examtestingengine.R.string.download_close));
            this.views.downloadExam.setVisibility(View.GONE);
            this.started = true;
            if (!this.fromDropbox || this.currentIndex >= this.totalCount || this.cancelled) {
                // For local files totalCount is replaced by a fresh recursive count of the plain
                // files under examFiles.
                if (this.fromLocal) {
                    this.fileCount = 0;
                    for (int i = 0; i < this.examFiles.size(); i++) {
                        countFiles(this.examFiles.get(i));
                    }
                    this.totalCount = this.fileCount;
                }
                this.views.examTitle.setVisibility(View.VISIBLE);
                this.views.downloadExamContainer.setVisibility(View.GONE);
                if (this.fromLocal) {
                    this.views.examTitle.setText((getString(com.valvaren.examtestingengine.R.string.download_imported_real) + " " + this.importedCount + "/" + this.totalCount)+".");
                } else {
                    // Remote summary: downloaded of expected, then imported of downloaded. With 4
                    // expected, 3 downloaded and 2 imported it reads downloaded 3/4, imported 2/3.
                    this.views.examTitle.setText(getString(com.valvaren.examtestingengine.R.string.download_downloaded)+
                            " " +
                            this.downloadedCount +
                            "/" +
                            this.totalCount +
                            ", " +
                            getString(com.valvaren.examtestingengine.R.string.download_imported)+
                            " " +
                            this.importedCount +
                            "/" +
                            this.downloadedCount+".");
                    // A single-file run that downloaded but added nothing, with no earlier error,
                    // also gets the addedPart3 toast.
                    if (this.downloadedCount == 1 && this.totalCount == 1 && this.importedCount == 0 && !this.hasError) {
                        ToastHelper.showToast(this, com.valvaren.examtestingengine.R.string.notification_addedPart3, Toast.LENGTH_LONG);
                    }
                }
            }
        }
    }

    /**
     * Every mode uses the same layout.
     */
    @Override
    protected int getLayoutId() {
        boolean importFiles = this.fromDropbox;
        return com.valvaren.examtestingengine.R.layout.activity_download_exam_file_green ;
    }

    /**
     * Returns the holder whose annotated fields the base class fills.
     */
    @Override
    protected Object getInjectionTarget() {
        return this.views;
    }

    /**
     * Wires the buttons: openExam opens the exam loaded into accountInfo, and cancelDownload stops
     * the tasks with the views updated.
     */
    @Override
    protected void afterViewsSetup() {
        this.views.btnBackArrow.setOnClickListener(new DownloadCloseClickListener(DownloadExamFileActivity.this));
        this.views.btnBack.setOnClickListener(new DownloadBackClickListener(DownloadExamFileActivity.this));
        this.views.downloadExam.setOnClickListener(new DownloadConfirmClickListener(DownloadExamFileActivity.this));
        this.views.openExam.setOnClickListener(view -> {
            ExamActivity.start(DownloadExamFileActivity.this, DownloadExamFileActivity.this.accountInfo, ExamActivity.Mode.MODES);
        });
        this.views.cancelDownload.setOnClickListener(view -> {
            DownloadExamFileActivity.this.cancelDownload(true);
        });
        this.views.examsList.setOnScrollListener(new DownloadScrollListener(DownloadExamFileActivity.this));
    }

    /**
     * Starts the run first, then hides the back button and puts the activity's label on the top
     * bar; when the lookup fails the title is an empty string and the trace is printed.
     */
    @Override
    protected void setupViews() {
        startDownloads();
        this.views.btnBack.setVisibility(View.GONE);
        String titleApp = "";
        try {
            titleApp = getResources().getString(getPackageManager().getActivityInfo(getComponentName(), 0).labelRes);
            this.views.topTitle.setText(titleApp);
        } catch (PackageManager.NameNotFoundException e) {
            this.views.topTitle.setText(titleApp);
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the row labels and, when reloadItems is true, creates the adapter and may start the
     * run through updateProgressUi. With false, as refreshViews and onResume call it, it only
     * refreshes the record, caption and visibility.
     */
    private void refreshList(boolean reloadItems) {
        String item;
        Long categoryId;
        boolean needsUpdate = false;
        // In single mode the exam record is looked up by the request's exam id on every call, so
        // an id set by onSuccess is seen on the next refresh.
        if (!this.fromDropbox) {
            this.accountInfo = getDatabaseHelper().getExamDao().findById(this.request.getExamId());
        }
        ExamRecord entryInfo = this.accountInfo;
        this.views.progressIndicator.setVisibility(View.GONE);
        boolean importFiles = this.fromDropbox;
        if (!fromLocal) {
            this.views.examTitle.setText(getString(com.valvaren.examtestingengine.R.string.dropbox_downloading));
        }
        this.views.fileSizePre.setVisibility(View.GONE);
        this.views.fileSize.setVisibility(View.GONE);
        this.views.fileAddedPre.setText(getString(com.valvaren.examtestingengine.R.string.downloadExamFile_name));
        List<String> entries = new ArrayList<>();
        if (this.fromDropbox) {
            if (!fromLocal) {
                String names = "\n";
                for (int i = 0; i < this.requestItems.size(); i++) {
                    names = names + ((ResultItem) this.requestItems.get(i)).getName() + "\n";
                }
                if (this.requestItems != null) {
                    // folderIds and relativePaths are recreated on each call, so every refresh
                    // rebuilds the item-to-category list in requestItems order, while
                    // parentFolderIds is kept and keeps growing.
                    this.folderIds = new ArrayList();
                    this.relativePaths = new ArrayList();
                    if (this.parentFolderIds == null) {
                        this.parentFolderIds = new ArrayList();
                    }
                    // An item with no folder path goes to the launch category; an item with a path
                    // is filed under a chain of categories built from that path.
                    for (ResultItem resultItem : this.requestItems) {
                        if (resultItem.getFolderPath() == null) {
                            entries.add(resultItem.getName());
                            this.folderIds.add(this.categoryId);
                        } else {
                            // Create the category chain matching the item's folder path.
                            String path = resultItem.getFolderPath() + "/";
                            // The path is consumed one slash-led segment at a time. For '/A/B' the
                            // working text is '/A/B/': the first pass takes 'A' under categoryId,
                            // the second takes 'B' under A's id, and the leftover '/' becomes
                            // empty and ends the loop, leaving B's id for the item.
                            categoryId = this.categoryId;
                            while (path.contains("/")) {
                                path = path.substring(1, path.length());
                                if (path.contains("/")) {
                                    item = path.substring(0, path.indexOf("/"));
                                    path = path.substring(path.indexOf("/"));
                                    categoryId = getOrCreateFolderId(categoryId, item);
                                    this.parentFolderIds.add(categoryId);
                                }
                            }
                            this.folderIds.add(categoryId);
                            entries.add(resultItem.getFolderPath() + "/" + resultItem.getName());
                        }
                    }
                    this.firstLoad = false;
                }
            } else if (this.examFiles != null) {
                String names = "\n";
                for (int i = 0; i < this.examFiles.size(); i++) {
                    names = names + this.examFiles.get(i).getName() + "\n";
                }
                if (this.examNames != null) {
                    for (String importName : this.examNames) {
                        entries.add(importName);
                    }
                }
            }
        } else {
            // Single mode shows one row labelled with the request name.
            entries.add(this.request.getName());
        }
        if (reloadItems) {
            ArrayList<Boolean> mask = null;
            ArrayList<Boolean> addedItems = null;
            // The adapter is created once; later reloads only resize it to the new row count, so
            // its row states carry over.
            if (this.adapter != null) {
                mask = this.adapter.getCheckedStates();
                addedItems = this.adapter.getAddedStates();
            }
            if (this.adapter == null) {
                this.adapter = new ItemListAdapter(this, com.valvaren.examtestingengine.R.layout.view_actionbar_list_item, (List) entries, new DownloadItemRemoveListener(this), mask, addedItems, this.fromDropbox, this.fromDirectLink, this.fromLocal, this.examFiles, this.fromGoogleDrive && this.fromDropbox);
                needsUpdate = true;
            } else {
                this.adapter.setItemCount(entries.size());
                needsUpdate = false;
            }
        }
        // The adapter is attached only when it was just created, and ListViewUtils then sets the
        // list height from its rows.
        if (needsUpdate) {
            this.views.examsList.setAdapter(this.adapter);
            ListViewUtils.setListViewHeightBasedOnChildren(this.views.examsList);
        }
        this.views.examsList.setVisibility(View.VISIBLE);
        // The rows are shown but disabled, so they take no input.
        this.views.examsList.setEnabled(false);
        this.views.fileAddedPre.setVisibility(View.GONE);
        this.views.addedDate.setVisibility(View.GONE);
        if (reloadItems) {
            // In single mode updateProgressUi always runs and checks the handles itself; in batch
            // mode it is skipped while a download or import handle is held.
            if (!this.fromDropbox || (this.downloadHandler == null && this.importHandler == null)) {
                updateProgressUi();
            }
        }
    }

    /**
     * Launches the local-file screen for request code 13, with the files placed in the application
     * object. Only a direct-link call starts anything, though the guard is set in either case.
     */
    public static void startLocalImport(Activity sourceActivity, Long categoryId, ArrayList<File> exportFile, boolean isDirectLink, boolean isDropbox, boolean isGoogleDrive, boolean isLocalFile) {
        Intent intent;
        if (!isLaunching) {
            isLaunching = true;
            // need_to_close is reset to false for the new run; cancelDownload sets it to true.
            SharedPreferences sharedPref = sourceActivity.getSharedPreferences("dropbox-sample", 0);
            sharedPref.edit().putBoolean("need_to_close", false).commit();
            if (isDirectLink) {
                intent = new Intent(sourceActivity, DownloadExamFileActivityLocal.class);
                if (categoryId != null) {
                    intent.putExtra("category_id", categoryId.longValue());
                }
                intent.putExtra("from_direct_link", isDirectLink);
                intent.putExtra("from_dropbox", isDropbox);
                intent.putExtra("from_local", isLocalFile);
                ExamTestingEngineApplication.getInstance(ExamTestingEngineApplication.getAppContext()).setExportFiles(exportFile);
                intent.putExtra("from_google_drive", isGoogleDrive);
                sourceActivity.startActivityForResult(intent, 13);
            }
        }
    }
    /**
     * A Google Drive import is startImport with an empty request, the direct-link and Google Drive
     * flags set and batch mode off.
     */
    public static void startGoogleDriveImport(Activity sourceActivity, Long categoryId, DriveId requestDriveId, GoogleSignInAccount account, boolean isLocalFile) {
        startImport(sourceActivity, categoryId, new ResultItem(), true, false, true, requestDriveId, account, isLocalFile);
    }
    /**
     * Picks the activity class from the flags: in direct-link mode, batch with Google Drive, batch
     * alone, Google Drive alone and neither each map to their own class, and without direct link
     * this class is used. The request travels through the application object, not the intent.
     */
    public static void startImport(Activity sourceActivity, Long categoryId, ResultItem request, boolean isDirectLink, boolean isDropbox, boolean isGoogleDrive, DriveId requestDriveId, GoogleSignInAccount account, boolean isLocalFile) {
        Intent intent;
        if (!isLaunching) {
            isLaunching = true;
            SharedPreferences sharedPref = sourceActivity.getSharedPreferences("dropbox-sample", 0);
            sharedPref.edit().putBoolean("need_to_close", false).commit();
            if (isDirectLink) {
                if (isDropbox) {
                    if (isGoogleDrive) {
                        intent = new Intent(sourceActivity, DownloadExamFileActivityOneDrive.class);
                    } else {
                        intent = new Intent(sourceActivity, DownloadExamFileActivityDropbox.class);
                    }
                } else if (isGoogleDrive) {
                    intent = new Intent(sourceActivity, DownloadExamFileActivityGoogle.class);
                } else {
                    intent = new Intent(sourceActivity, DownloadExamFileActivityDirect.class);
                }
                if (categoryId != null) {
                    intent.putExtra("category_id", categoryId.longValue());
                }
                intent.putExtra("from_direct_link", isDirectLink);
                intent.putExtra("from_dropbox", isDropbox);
                intent.putExtra("from_local", isLocalFile);
                intent.putExtra("from_google_drive", isGoogleDrive);
                ExamTestingEngineApplication.getInstance(ExamTestingEngineApplication.getAppContext()).setCurrentItem(request);
                sourceActivity.startActivityForResult(intent, 13);
                return;
            }
            intent = new Intent(sourceActivity, DownloadExamFileActivity.class);
            if (categoryId != null) {
                intent.putExtra("category_id", categoryId.longValue());
            }
            intent.putExtra("from_direct_link", isDirectLink);
            intent.putExtra("from_dropbox", isDropbox);
            intent.putExtra("from_local", isLocalFile);
            ExamTestingEngineApplication.getInstance(ExamTestingEngineApplication.getAppContext()).setCurrentItem(request);
            sourceActivity.startActivityForResult(intent, 13);
        }
    }

    /**
     * Stops the running tasks, detaches their callbacks and marks unfinished rows. With
     * updateViews false, the onDestroy path, it stores the items not started under
     * stopped_download and skips every view update: totalCount 5 and currentIndex 2 store 3.
     */
    private void cancelDownload(boolean updateViews) {
        if (!updateViews) {
            getSharedPreferences("dropbox-sample", 0).edit().putInt("stopped_download", this.totalCount - this.currentIndex).commit();
        }
        this.cancelled = true;
        // need_to_close is set true in the shared preferences for every cancel.
        getSharedPreferences("dropbox-sample", 0).edit().putBoolean("need_to_close", true).commit();
        if (this.downloadHandler != null) {
            this.downloadHandler.cancel(this, 0, null);
            this.downloadHandler.clearCallbacks();
            this.downloadHandler.removeCallbacks();
            this.downloadHandler = null;
        }
        // Single mode has one row, row 0, which is marked cancelled.
        if (!this.fromDropbox) {
            if (this.adapter != null) {
                this.adapter.markCancelled(0);
            }
        }
        if (this.importHandler != null) {
            if (!this.fromDropbox) {
                if (this.adapter != null) {
                    this.adapter.markCancelled(0);
                }
                // In single mode a cancelled import leaves exactly one item in the total.
                this.totalCount = 1;
            }
            this.importHandler.cancel(this, 0, null);
            this.importHandler.clearCallbacks();
            this.importHandler.removeCallbacks();
            this.importHandler = null;
        }
        // For local runs the item counted as downloaded when its import started is taken back off
        // the count.
        if (fromLocal) {
            if (this.downloadedCount > 0) {
                this.downloadedCount--;
            }
        }
        // Every row from downloadedCount up to totalCount - 1 is marked failed: with 5 items and 2
        // downloaded, rows 2, 3 and 4.
        if (this.downloadedCount < this.totalCount) {
            for (int i = this.downloadedCount; i < this.totalCount; i++) {
                this.adapter.markFailed(i);
            }
            if (updateViews) {
                this.adapter.notifyDataSetChanged();
            }
        }
        if (updateViews) {
            showDownloadStatus();
        }
        // Moving currentIndex to totalCount stops the batch chain, since refreshViews and
        // deliverCancel continue only while currentIndex < totalCount; it comes after
        // showDownloadStatus, which the cancelled flag already lets through.
        if (updateViews) {
            this.currentIndex = this.totalCount;
        }
    }

    /**
     * Same launch rules as startImport for a list of items, stored with setSelectedItems; without
     * direct link nothing starts, and a non-batch direct link goes to the direct class whatever
     * isGoogleDrive is.
     */
    public static void startImportList(Activity sourceActivity, Long categoryId, ArrayList<ResultItem> returnItems, boolean isDirectLink, boolean isDropbox, boolean isGoogleDrive, boolean isLocalFile) {
        Intent intent;
        if (!isLaunching) {
            isLaunching = true;
            SharedPreferences sharedPref = sourceActivity.getSharedPreferences("dropbox-sample", 0);
            sharedPref.edit().putBoolean("need_to_close", false).commit();
            if (isDirectLink) {
                if (isDropbox) {
                    if (isGoogleDrive) {
                        intent = new Intent(sourceActivity, DownloadExamFileActivityOneDrive.class);
                    } else {
                        intent = new Intent(sourceActivity, DownloadExamFileActivityDropbox.class);
                    }
                } else {
                    intent = new Intent(sourceActivity, DownloadExamFileActivityDirect.class);
                }
                if (categoryId != null) {
                    intent.putExtra("category_id", categoryId.longValue());
                }
                intent.putExtra("from_direct_link", isDirectLink);
                intent.putExtra("from_dropbox", isDropbox);
                intent.putExtra("from_local", isLocalFile);
                ExamTestingEngineApplication.getInstance(ExamTestingEngineApplication.getAppContext()).setSelectedItems(returnItems);
                intent.putExtra("from_google_drive", isGoogleDrive);
                sourceActivity.startActivityForResult(intent, 13);
            }
        }
    }

    /**
     * Shows the up affordance with the app's own back drawable.
     */
    @Override
    protected void configureActionBar(android.support.v7.app.ActionBar actionBar) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(com.valvaren.examtestingengine.R.drawable.btn_back_top_small);
    }

    /**
     * Finds the child category with this name under the parent, adding one when none is found, and
     * returns the id of the found or added category.
     */
    private long getOrCreateFolderId(Long parentCategoryId, String categoryName) {
        Category parentCategory = getDatabaseHelper().getCategoryDao().findByNameAndParent(parentCategoryId, categoryName);
        if (parentCategory == null) {
            parentCategory = new Category();
            parentCategory.setParentId(parentCategoryId);
            parentCategory.setName(categoryName);
            getDatabaseHelper().getCategoryDao().add(parentCategory);
        }
        return parentCategory.getId();
    }

    /**
     * Reads the launch flags and payload before the views are set up, then restores task handles
     * and counters from saved state.
     */
    @Override
    protected void onPreCreate(Maybe<Bundle> savedInstanceState) {
        Bundle b = getIntent().getExtras();
        // Absent extras keep the field defaults: categoryId stays null and every flag false.
        if (b.containsKey("category_id")) {
            this.categoryId = Long.valueOf(b.getLong("category_id"));
        }
        if (b.containsKey("from_direct_link")) {
            this.fromDirectLink = b.getBoolean("from_direct_link");
        }
        if (b.containsKey("from_dropbox")) {
            this.fromDropbox = b.getBoolean("from_dropbox");
        }
        if (b.containsKey("from_local")) {
            this.fromLocal = b.getBoolean("from_local");
        }
        if (b.containsKey("from_google_drive")) {
            this.fromGoogleDrive = b.getBoolean("from_google_drive");
        }
        // Each exported entry is walked with rootPath set to its parent directory, filling
        // examFiles, examNames and folderIds in step.
        if (ExamTestingEngineApplication.getInstance(ExamTestingEngineApplication.getAppContext()).getExportFiles() != null) {
            ArrayList<File> exportFiles = ExamTestingEngineApplication.getInstance(ExamTestingEngineApplication.getAppContext()).getExportFiles();
            this.examFiles = new ArrayList();
            this.examNames = new ArrayList();
            this.folderIds = new ArrayList();
            this.relativePaths = new ArrayList();
            this.parentFolderIds = new ArrayList();
            for (int i = 0; i < exportFiles.size(); i++) {
                this.rootPath = ((File) exportFiles.get(i)).getAbsolutePath().substring(0, ((File) exportFiles.get(i)).getAbsolutePath().lastIndexOf("/"));
                collectFiles(exportFiles.get(i), this.categoryId);
            }
        }
        // Single mode takes one request and batch mode the selected list; either stays null when
        // the application object holds none.
        if (!this.fromDropbox) {
            if (ExamTestingEngineApplication.getInstance(ExamTestingEngineApplication.getAppContext()).getCurrentItem() != null) {
                this.request = ExamTestingEngineApplication.getInstance(ExamTestingEngineApplication.getAppContext()).getCurrentItem();
            }
        } else if (ExamTestingEngineApplication.getInstance(ExamTestingEngineApplication.getAppContext()).getSelectedItems() != null) {
            this.requestItems = ExamTestingEngineApplication.getInstance(ExamTestingEngineApplication.getAppContext()).getSelectedItems();
        }
        // On recreation the saved handles are kept and new callbacks are attached to the running
        // task classes, so their results reach this instance; the counters come back from the same
        // bundle.
        savedInstanceState.subscribe(bundle -> {
            if (bundle.containsKey("download_exam_file_task_handler")) {
                this.downloadHandler = (TaskHandler) bundle.getParcelable("download_exam_file_task_handler");
                GroundyManager.attachCallbacks(DownloadExamFileActivity.this, null, DownloadTask.class, new DownloadCallback());
            }
            if (bundle.containsKey("download_exam_import_task_handler")) {
                this.importHandler = (TaskHandler) bundle.getParcelable("download_exam_import_task_handler");
                GroundyManager.attachCallbacks(DownloadExamFileActivity.this, null, ExamImportTask.class, new ImportCallback());
            }
            // Batch mode needs the lists that onSuccess checks; they start empty, without files
            // from items finished before recreation.
            if (this.fromDropbox && (this.downloadHandler != null || this.importHandler != null)) {
                this.downloadedFiles = new ArrayList<>();
                this.downloadedNames = new ArrayList<>();
            }
            this.currentIndex = bundle.getInt("download_exam_downloading_num");
            this.importedCount = bundle.getInt("download_exam_import_num");
            this.totalCount = bundle.getInt("download_exam_1");
            this.fileCount = bundle.getInt("download_exam_12");
            this.downloadedCount = bundle.getInt("download_exam_2");
        });
    }

    /**
     * Walks one exported entry. A directory is entered only if some .ete file lies beneath it,
     * becomes a category under parentId, and has its subdirectories and .ete files walked; a plain
     * file passed at the top level is kept whatever its name.
     */
    private void collectFiles(File file, Long parentId) {
        if (file.isDirectory()) {
            if (containsExamFile(file)) {
                Long subFolderId = getOrCreateFolderId(parentId, file.getName());
                this.parentFolderIds.add(subFolderId);
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    for (int i = 0; i < files.length; i++) {
                        if (files[i].isDirectory() || files[i].getName().endsWith(".ete")) {
                            collectFiles(files[i], subFolderId);
                        }
                    }
                    return;
                }
                return;
            }
            return;
        } else if (file.getAbsolutePath().substring(this.rootPath.length() + 1).contains("/")) {
            this.examNames.add(file.getAbsolutePath().substring(this.rootPath.length()));
            this.examFiles.add(file);
            this.folderIds.add(parentId);
            return;
        }else {
            this.examNames.add(file.getAbsolutePath().substring(this.rootPath.length() + 1));
            this.examFiles.add(file);
            this.folderIds.add(parentId);
            return;
        }
    }

    /**
     * Counts plain files beneath an entry recursively, whatever their names; a plain file counts
     * as one and an empty or unlistable directory as none.
     */
    private void countFiles(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    countFiles(files[i]);
                }
                return;
            }
            return;
        }
        this.fileCount++;
    }

    /**
     * Depth-first search for a name ending in .ete. A match is returned at the top of the next
     * pass, or by the final return when it was the last entry; a plain file gives false.
     */
    private boolean containsExamFile(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            boolean contains = false;
            // An empty or unlistable directory holds no exam file.
            if (files == null || files.length <= 0) {
                return false;
            }
            int i = 0;
            while (i < files.length) {
                if (contains) {
                    return true;
                }
                if (files[i].isDirectory()) {
                    contains = containsExamFile(files[i]);
                } else if (files[i].getName().endsWith(".ete")) {
                    contains = true;
                }
                i++;
            }
            return contains;
        }
        return false;
    }
}
