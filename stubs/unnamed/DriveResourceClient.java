/*
 * Stand-in for the OneDrive SDK's IDriveRequestBuilder (com.onedrive.sdk.extensions, not served):
 * the requests on a drive.
 */
package unnamed;

public interface DriveResourceClient {
    ResourceNode getRoot();

    ResourceNode getItem(String itemId);
}
