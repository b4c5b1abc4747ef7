/*
 * Stand-in for the OneDrive SDK's ISerializer (com.onedrive.sdk.serializer, not served): a client
 * option, passed on as it is.
 */
package unnamed;

public interface Context2 {
}
