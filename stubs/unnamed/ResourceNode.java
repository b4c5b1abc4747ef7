/*
 * Stand-in for the OneDrive SDK's IItemRequestBuilder (com.onedrive.sdk.extensions, not served):
 * the requests on one drive item.
 */
package unnamed;

public interface ResourceNode {
    DriveRequestBuilder<ApiResponse> search(String query);

    DriveRequestBuilder<SimpleBase> createLink(String type);
}
