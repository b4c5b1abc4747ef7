/*
 * Stand-in for the OneDrive SDK's requests (IItemSearchRequest, IItemCreateLinkRequest,
 * com.onedrive.sdk.extensions, not served): runs off the main thread and hands the result, or the
 * error, to the callback on the main thread.
 */
package unnamed;

public interface DriveRequest<T> {
    void execute(TaskCallback<T> callback);
}
