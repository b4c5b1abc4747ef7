/*
 * Stand-in for the OneDrive SDK's request builders (IItemSearchRequestBuilder,
 * IItemCreateLinkRequestBuilder, com.onedrive.sdk.extensions, not served): builds the request.
 */
package unnamed;

public interface DriveRequestBuilder<T> {
    DriveRequest<T> buildRequest();
}
