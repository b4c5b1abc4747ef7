/*
 * Stand-in for the OneDrive SDK's ItemRequestBuilder (com.onedrive.sdk.extensions, not served):
 * the requests on the drive item at an address. OneDrive itself can't be had: the drive is the
 * local folder named by the system property ROOT_PROPERTY. The root item is that folder, item
 * ids are paths relative to it ("Exams/a.ete"), an item's download URL is its file URL.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Each request runs its work through the client's dispatcher and posts either the result or a
 * ServiceError to the callback on the main looper; the SDK's builder instead sends its requests
 * over HTTP to the OneDrive service.
 */
public class ResourceNodeImpl extends ExamNodeBase implements ResourceNode {
    public static final String ROOT_PROPERTY = "examtestingengine.onedrive.root";

    private final String url;

    public ResourceNodeImpl(String url, DriveClient client, List<ServiceError> options) {
        super(url, client, options);
        this.url = url;
    }

    /**
     * Finds files below this item whose names hold the query, case-insensitive.
     */
    @Override
    public DriveRequestBuilder<ApiResponse> search(final String query) {
        // Only file names are matched, lower-cased, unlike OneDrive search, which also matches
        // file content; folders are descended into but are never returned as results.
        return () -> callback -> run(callback, () -> {
            File root = driveRoot();
            JsonArray value = new JsonArray();
            collect(root, item(root), query.toLowerCase(Locale.ROOT), value);
            final JsonObject body = new JsonObject();
            body.add("value", value);
            return (ApiResponse) () -> body;
        });
    }

    /**
     * A link to the item: its file URL.
     */
    @Override
    public DriveRequestBuilder<SimpleBase> createLink(final String type) {
        // The link type is ignored here, unlike the SDK, where it chooses the kind of sharing
        // link, such as view or edit.
        return () -> callback -> run(callback, () -> {
            SimpleBase permission = new SimpleBase();
            permission.data = new SimpleBase.Link();
            permission.data.url = item(driveRoot()).toURI().toString();
            return permission;
        });
    }

    private interface Call<T> {
        T call();
    }

    private <T> void run(final TaskCallback<T> callback, final Call<T> call) {
        final Handler main = new Handler(Looper.getMainLooper());
        ((DriveApi) getClient()).getDispatcher().post(() -> {
            try {
                final T result = call.call();
                main.post(() -> callback.onSuccess(result));
            } catch (final ServiceError e) {
                main.post(() -> callback.onFailure(e));
            }
        });
    }

    private static File driveRoot() {
        String path = System.getProperty(ROOT_PROPERTY);
        if (path == null || !new File(path).isDirectory()) {
            throw new ServiceError("No OneDrive folder: set " + ROOT_PROPERTY);
        }
        return new File(path);
    }

    private File item(File root) {
        if (url.endsWith("/root")) {
            return root;
        }
        File file = new File(root, url.substring(url.lastIndexOf("/items/") + "/items/".length()));
        if (!file.exists()) {
            throw new ServiceError("Item not found: " + file);
        }
        return file;
    }

    private static void collect(File root, File folder, String query, JsonArray value) {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(root, child, query, value);
            } else if (child.getName().toLowerCase(Locale.ROOT).contains(query)) {
                String parent = relative(root, child.getParentFile());
                JsonObject parentReference = new JsonObject();
                parentReference.addProperty("path", parent.isEmpty() ? "/drive/root:" : "/drive/root:/" + parent);
                JsonObject item = new JsonObject();
                item.addProperty("id", relative(root, child));
                item.addProperty("name", child.getName());
                item.addProperty("size", child.length());
                item.add("parentReference", parentReference);
                item.addProperty("@content.downloadUrl", child.toURI().toString());
                value.add(item);
            }
        }
    }

    private static String relative(File root, File file) {
        return root.toURI().relativize(file.toURI()).getPath().replaceAll("/$", "");
    }
}
