/*
 * Stand-in for the OneDrive SDK's IItemSearchCollectionPage (com.onedrive.sdk.extensions, not
 * served): one page of search results; its body is the raw JSON of the page, items under "value".
 */
package unnamed;

import com.google.gson.JsonObject;

public interface ApiResponse {
    JsonObject getBody();
}
