package unnamed;

import android.content.Context;

import com.valvaren.examtestingengine.util.RestClientFactory;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * What the import screens pass around about exam files to fetch: a remote file (link, cloud file
 * or folder entry) picked for download.
 */
public final class ResultModels {

    /**
     * System property naming another exam-key server, e.g. "http://127.0.0.1:8080"; unset, the
     * default endpoint below is used.
     */
    public static final String KEY_ENDPOINT_PROPERTY = "examtestingengine.examkey.endpoint";

    private ResultModels() {
    }

    /** The exam-key server: answers a private exam key with the exam file it gives. */
    interface ExamKeyApi {
        @GET("/member/android/privateExamKey.php")
        void findByKey(@Query("key") String key, retrofit.Callback<ResultItem> callback);
    }

    /**
     * Looks a private exam key up on the exam-key server. The answer comes on the main thread:
     * onResult with the item found (isValid() false when the server refuses the key), onError when
     * the server can't be reached or answers with an error.
     */
    public static void findByKey(Context context, final ResultCallback callback, String key) {
        ExamKeyApi api = RestClientFactory.newRestAdapterBuilder()
                .setEndpoint(System.getProperty(KEY_ENDPOINT_PROPERTY, "https://www.exam-backend.example"))
                .build()
                .create(ExamKeyApi.class);
        api.findByKey(key, new retrofit.Callback<ResultItem>() {
            @Override
            public void success(ResultItem item, Response response) {
                callback.onResult(item);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.onError();
            }
        });
    }

    /** Answer of a size probe of a link (ContentLengthTask). */
    public abstract static class Callback {
        protected abstract void onSuccess(ResultItem resultItem);

        protected abstract void onError();
    }

    /** Answer of an exam-key lookup (findByKey). */
    public abstract static class ResultCallback {
        protected abstract void onResult(ResultItem item);

        protected abstract void onError();
    }

    /**
     * A file picked for download: where it is (url or path, with its folder), what it is called and
     * shown as, its size in bytes and, once imported, the id of its exam.
     */
    public static class ResultItem {
        private String url;
        private String name;
        private String folderPath;
        private int size;
        private long examId;
        private boolean valid;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /** The title is the name the import screen shows. */
        public void setTitle(String title) {
            this.name = title;
        }

        /** A Drive file's label is its title, the name the import screen shows. */
        public void setLabel(String label) {
            this.name = label;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /** A cloud path is where the download reads from, as a link's url is. */
        public void setPath(String path) {
            this.url = path;
        }

        /** The parent folder of a file picked with its folder is the folder the import follows. */
        public void setParentPath(String parentPath) {
            this.folderPath = parentPath;
        }

        public String getFolderPath() {
            return folderPath;
        }

        public void setFolderPath(String folderPath) {
            this.folderPath = folderPath;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public boolean isValid() {
            return valid;
        }

        public long getExamId() {
            return examId;
        }

        public void setExamId(long examId) {
            this.examId = examId;
        }
    }
}
