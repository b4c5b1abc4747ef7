/*
 * Application object that at startup keeps the files directory and itself in static fields,
 * enables vector resources and crash reporting, and imports a bundled sample exam the first time.
 * It also holds values shared between screens, such as an auth token, user id, export files and
 * selected result items. It owns the drive client: signIn builds one and SignInCallback stores it
 * in the atomic reference, while signOut asks it to log out and LogoutCallback clears it.
 */
package com.valvaren.examtestingengine.app;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.multidex.MultiDexApplication;
import android.support.v7.app.AppCompatDelegate;

import com.crashlytics.android.Crashlytics;
import com.valvaren.examtestingengine.database.DatabaseHelper;
import com.valvaren.examtestingengine.database.DatabaseManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.ClientConfigs;
import unnamed.DriveClient;
import unnamed.DriveClientBase;
import unnamed.ExamFileReader;
import unnamed.ExamLibrary;
import unnamed.ExamLibraryItemImporter;
import unnamed.ExamRecord;
import unnamed.ExamSession;
import unnamed.FileChecksums;
import unnamed.GlobalState;
import unnamed.GlobalStates;
import unnamed.KitRegistry;
import unnamed.LogEntry;
import unnamed.ResultModels;
import unnamed.ServiceProvider;
import unnamed.TaskCallback;

public class ExamTestingEngineApplication extends MultiDexApplication {
    public static boolean ready = false;
    /**
     * Set in onCreate; null if read before the application is created.
     */
    private static File filesDir;
    private static Context appContext;
    private String authToken;
    private String userId;

    private ConnectivityManager connectivityManager;
    private ArrayList<File> exportFiles;
    /**
     * Written by SignInCallback and LogoutCallback and read by the getters here; null while no
     * client is signed in.
     */
    final AtomicReference<DriveClient> oneDriveClient = new AtomicReference<>();
    private ResultModels.ResultItem currentItem;
    private ArrayList<ResultModels.ResultItem> selectedItems;



    public static File getFilesDirectory() {
        return filesDir;
    }

   /**
    * Wraps the OneDriveConfig authenticator in a client configuration and sets its error handler
    * to record errors.
    */
   private ServiceProvider buildOneDriveClient() {
        final ServiceProvider config = ClientConfigs.withAuthenticator(new OneDriveConfig(this));
        config.getErrorHandler().record(LogEntry.Error);
        return config;
    }


    /**
     * Copies the bundled asset into the app's files directory in 100 KB chunks until read returns
     * -1, replacing any earlier copy; both streams are closed even when copying fails.
     */
    private File copySampleExam() throws IOException {
        File targetFile = new File(getFilesDir(), "Sample Exam.ete");
        InputStream is = getAssets().open("Sample Exam.ete");

        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(targetFile);

            final byte[] buffer = new byte[100 * 1024];

            while (true) {
                final int bytes = is.read(buffer);

                if (bytes != -1) {
                    fos.write(buffer, 0, bytes);
                } else {
                    break;
                }
            }

            fos.flush();

            return targetFile;
        } finally {
            if (fos != null) {
                fos.close();
            }
            is.close();
        }
    }

    /**
     * Copies the sample, checksums the copy, opens it as an exam session and imports it into the
     * library with a no-op progress callback. It then names the library entry after the file and
     * adds an exam record pointing to it. Nothing is added when the reader returns null.
     */
    private void importSampleExam() throws IOException, SQLException {
        final DatabaseHelper helper = DatabaseManager.getHelper(this);
        final ExamSession.ExamSessionInfo info = ExamSession.createSessionInfo(this);

        File sample = copySampleExam();

        final String checksum = FileChecksums.checksum(sample);


        try {
            final ExamSession session = ExamFileReader.open(info, sample, true);

            if (session != null) {
                final ExamLibrary result;
                try {
                    result = new ExamLibraryItemImporter(getFilesDir(), (currentStep, totalSteps) -> {
                    }, helper, session, checksum, getApplicationContext(), true, null, null, null).call();
                } finally {
                    // The session is closed even if the import throws.
                    session.close();
                }

                result.setOriginalFileName(sample.getName());
                helper.getExamLibraryDao().update(result);

                final ExamRecord record = new ExamRecord();

                record.setExamLibrary(result);
                record.setFileSize(sample.length());
                record.setRealName(sample.getName());
                record.setName("Sample Exam");
                helper.getExamDao().add(record);
            }
        } finally {
            // Releases the helper whether or not the read and import succeed.
            DatabaseManager.releaseHelper();
        }
    }


    public void setSelectedItems(ArrayList<ResultModels.ResultItem> selectedItems) {
        this.selectedItems = selectedItems;
    }


    public String getAuthToken() {
        return authToken;
    }

    public ArrayList<File> getExportFiles() {
        return exportFiles;
    }

    public ResultModels.ResultItem getCurrentItem() {
        return currentItem;
    }

    public ArrayList<ResultModels.ResultItem> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Returns null until sign-in succeeds, and again after a successful logout.
     */
    public synchronized DriveClient getOneDriveClient() {
        if (oneDriveClient.get() == null) {
            return null;
        }

        return oneDriveClient.get();
    }

    /**
     * Does nothing without a client; otherwise it starts a logout, and LogoutCallback clears the
     * reference only on success.
     */
    public void signOut(){
        if (oneDriveClient.get() == null) {
            return;
        }

        oneDriveClient.get().getAuthenticator().logout(new LogoutCallback(this));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        KitRegistry.with(this, new Crashlytics());
        filesDir = getFilesDir();
        ExamTestingEngineApplication.appContext = this;


        final GlobalState globalState = GlobalStates.get(this);

        // Import the sample file if we haven't yet
        if (!globalState.isSampleImported()) {
            try {
                importSampleExam();
            } catch (final Exception e) {
                // Ignored
            }

            // The flag is set even when the import threw, so a failed import is not attempted
            // again on later launches.
            globalState.setSampleImported(true);
        }
    }



    public void setExportFiles(ArrayList<File> exportFiles) {
        this.exportFiles = exportFiles;
    }

    public String getAccountUserId() {
        return userId;
    }

    public void setCurrentItem(ResultModels.ResultItem currentItem) {
        this.currentItem = currentItem;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Casts the application context, so any context from this app yields the single application
     * instance.
     */
    public static ExamTestingEngineApplication getInstance(Context context) {
        return (ExamTestingEngineApplication) context.getApplicationContext();
    }

    public static Context getAppContext() {
        return ExamTestingEngineApplication.appContext;
    }

    /**
     * Builds a client from the OneDrive configuration and starts the interactive sign-in from the
     * given activity; the result reaches callback through SignInCallback.
     */
    public synchronized void signIn(Activity activity, final TaskCallback<Void> callback) {
        final SignInCallback signInCallback = new SignInCallback(this, activity, callback);

        new DriveClientBase.Builder()
               .applyConfig(buildOneDriveClient())
                .signIn(activity, signInCallback);
    }
}
