/*
 * Stand-in for the Google Drive Android API's DriveApi (com.google.android.gms.drive,
 * play-services-drive is not served). The "Drive" it searches is the local folder named by the
 * system property examtestingengine.googledrive.root: query() looks through its files (subfolders
 * included, as a Drive search does) and delivers those the query matches on the main thread.
 */
package com.google.android.gms.drive;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.query.Query;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DriveApi {
    /** System property naming the local folder that stands for the user's Google Drive. */
    public static final String ROOT_PROPERTY = "examtestingengine.googledrive.root";

    DriveApi() {
    }

    public PendingResult<MetadataBufferResult> query(GoogleApiClient apiClient, Query query) {
        String root = System.getProperty(ROOT_PROPERTY);
        if (root == null || !new File(root).isDirectory()) {
            return new LocalPendingResult<MetadataBufferResult>(new QueryResult(
                    new Status(CommonStatusCodes.ERROR, "No Google Drive folder: set " + ROOT_PROPERTY), null));
        }
        List<Metadata> found = new ArrayList<>();
        collect(new File(root), query, found);
        return new LocalPendingResult<MetadataBufferResult>(new QueryResult(Status.RESULT_SUCCESS, new MetadataBuffer(found)));
    }

    private static void collect(File folder, Query query, List<Metadata> found) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, query, found);
            } else {
                Metadata metadata = new Metadata(file);
                if (query.getFilter() == null || query.getFilter().matches(metadata)) {
                    found.add(metadata);
                }
            }
        }
    }

    public interface MetadataBufferResult extends Result {
        MetadataBuffer getMetadataBuffer();
    }

    public interface DriveContentsResult extends Result {
        DriveContents getDriveContents();
    }

    private static final class QueryResult implements MetadataBufferResult {
        private final Status status;
        private final MetadataBuffer buffer;

        QueryResult(Status status, MetadataBuffer buffer) {
            this.status = status;
            this.buffer = buffer;
        }

        @Override
        public MetadataBuffer getMetadataBuffer() {
            return buffer;
        }

        @Override
        public Status getStatus() {
            return status;
        }
    }

    /**
     * A result that is ready at once; a callback gets it on the main thread, as the real client
     * delivers.
     */
    private static final class LocalPendingResult<R extends Result> extends PendingResult<R> {
        private final R result;
        private volatile boolean canceled;

        LocalPendingResult(R result) {
            this.result = result;
        }

        @Override
        public R await() {
            return result;
        }

        @Override
        public R await(long time, TimeUnit unit) {
            return result;
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public void setResultCallback(final ResultCallback<? super R> callback) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (!canceled) {
                        callback.onResult(result);
                    }
                }
            });
        }

        @Override
        public void setResultCallback(ResultCallback<? super R> callback, long time, TimeUnit unit) {
            setResultCallback(callback);
        }
    }
}
