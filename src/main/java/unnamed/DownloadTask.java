/*
 * Downloads a file into the app's cache directory and reports byte progress while it copies.
 * startDownload queues the task through Groundy with named arguments, and doInBackground reads
 * those same keys back. When the Dropbox flag is set and the Google flag is not, the data comes
 * from a Dropbox client; otherwise it comes from a plain URL stream. The data is copied in 1 KB
 * chunks, with progress sent after each chunk. DownloadCallback receives Groundy's cancel,
 * progress, success and failure events and forwards each one to an abstract deliver method that
 * the caller implements.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.dropbox.core.DbxException;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.v2.DbxClientV2;
import com.telly.groundy.Groundy;
import com.telly.groundy.TaskHandler;
import com.telly.groundy.annotations.OnFailure;
import com.telly.groundy.annotations.OnProgress;
import com.telly.groundy.annotations.OnCancel;
import com.telly.groundy.annotations.OnSuccess;
import com.telly.groundy.annotations.Param;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class DownloadTask extends com.telly.groundy.GroundyTask {

    @Override
    protected com.telly.groundy.TaskResult doInBackground() {
        String fileName = getStringArg("file_name");
        String downloadUrl = getStringArg("download_url");
        // The file size is supplied by the caller and is used only for progress reports; the loop
        // never checks it against the bytes actually read.
        int fileSize = getArgs().getInt("file_size");
        boolean fromDropbox = getBooleanArg("from_dropbox");
        boolean fromGoogle = getBooleanArg("from_google");

        // Prefixing the current time in milliseconds keeps repeated downloads of the same file
        // name from overwriting one another in the cache directory.
        File coursePack = new File(getContext().getCacheDir(), System.currentTimeMillis() + "_temp_padding_postfix_" + fileName);
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            if (fromDropbox && !fromGoogle) {
                DbxRequestConfig config = com.valvaren.examtestingengine.dropbox.DropboxApiConfig.create("dropbox/java-tutorial", "en_US");
                // The access token is read from stored preferences on each run, so the token that
                // is current when the task starts is the one used.
                DbxClientV2 client = new DbxClientV2(config, CloudPreferenceFragment.getDropboxAccessToken(getContext()));
                try {
                    // In this branch the download URL is passed to the Dropbox client as the path
                    // of the file to fetch. A DbxException from either call is only printed.
                    client.users().getCurrentAccount();
                    is = client.files().download(downloadUrl).getInputStream();
                } catch (DbxException e) {
                    e.printStackTrace();
                    is = null;
                }
            } else {
                is = new URL(downloadUrl).openStream();
            }

            // Opening the output file may create it, so the IOException handler below deletes it
            // even when no bytes were written.
            fos = new FileOutputStream(coursePack);
            byte[] data = new byte[1024];
            int count;
            int processedBytes = 0;
            while ((count = is.read(data)) != -1) {
                // Cancellation is checked once per chunk, before the chunk is written. The finally
                // block still closes both streams on this early return.
                if (isQuitting()) {
                    return cancelled();
                }
                fos.write(data, 0, count);
                processedBytes += count;
                // Each report carries the running total rather than the chunk size. For example, a
                // 2500-byte file sends 1024, 2048, then 2500.
                sendProgress(fileSize, processedBytes);
            }
            fos.flush();
        } catch (IOException e) {
            // A partial file is removed before failure is reported, so no success result ever
            // points at a truncated download.
            coursePack.delete();
            return failed();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }

        if (fromGoogle) {
            return succeeded().add("file", coursePack).add("file_name_real", fileName);
        }

        return succeeded().add("file", coursePack).add("file_name_real", fileName);
    }

    private final com.google.android.gms.common.api.ResultCallback<com.google.android.gms.drive.DriveApi.DriveContentsResult>
            googleDriveFileContentsCallback = new DownloadResultCallback(this);

    final void sendProgress(int fileSize, int processedBytes) {
        Bundle bundle = new Bundle();
        bundle.putInt("total_byte_count", fileSize);
        bundle.putInt("downloaded", processedBytes);
        updateProgress(0, bundle);
    }

    /**
     * These argument keys must match the ones read back in doInBackground().
     */
    public static TaskHandler startDownload(Context context, DownloadCallback callback, String fileName, String downloadUrl, int fileSize, boolean fromDropbox, boolean fromGoogle) {
        return Groundy.create(DownloadTask.class)
                .callback(callback)
                .arg("file_name", fileName)
                .arg("download_url", downloadUrl)
                .arg("file_size", fileSize)
                .arg("from_dropbox", fromDropbox)
                .arg("from_google", fromGoogle)
                .queueUsing(context);
    }

    /**
     * Subclasses implement only the deliver methods. The annotated public methods are the entry
     * points that Groundy calls for events from DownloadTask.
     */
    public static abstract class DownloadCallback {

        protected abstract void deliverCancel();

        @OnCancel(DownloadTask.class)
        public void onCancel() {
            deliverCancel();
        }

        protected abstract void deliverProgress(int fileSize, int processedBytes);

        @OnProgress(DownloadTask.class)
        public void onProgress(@Param("total_byte_count") int fileSize, @Param("downloaded") int processedBytes) {
            // Both values are divided by 10 using integer division before delivery. For example,
            // 1025 of 4096 bytes arrives as 102 of 409.
            deliverProgress(fileSize / 10, processedBytes / 10);
        }

        protected abstract void deliverSuccess(File coursePackFile, String courzeFileNameReal);

        @OnSuccess(DownloadTask.class)
        public void onSuccess(@Param("file") File coursePackFile, @Param("file_name_real") String courzeFileNameReal) {
            deliverSuccess(coursePackFile, courzeFileNameReal);
        }

        protected abstract void deliverFailure();

        @OnFailure(DownloadTask.class)
        public void onFailure() {
            deliverFailure();
        }
    }
}
