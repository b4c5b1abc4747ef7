/*
 * Stand-in for the OneDrive SDK's OneDriveErrorCodes (com.onedrive.sdk.core, not served): the
 * codes of its errors.
 */
package unnamed;

public enum AuthErrorCode {
    AuthenticationFailure
}
