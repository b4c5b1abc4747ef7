/*
 * Stand-in for the OneDrive SDK's IOneDriveClient (com.onedrive.sdk.extensions, not served): a
 * signed-in client.
 */
package unnamed;

public interface DriveClient {
    DriveResourceClient getDriveResourceClient();

    ApiOption getAuthenticator();
}
