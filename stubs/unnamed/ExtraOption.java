/*
 * Stand-in for the OneDrive SDK's IHttpProvider (com.onedrive.sdk.http, not served): a client
 * option, passed on as it is.
 */
package unnamed;

public interface ExtraOption {
}
