/*
 * Stand-in for the OneDrive SDK's ItemRequestBuilder (com.onedrive.sdk.extensions, not served):
 * the requests on the drive item at an address.
 */
package unnamed;

import java.util.List;

public class ResourceNodeImpl extends ExamNodeBase implements ResourceNode {
    public ResourceNodeImpl(String url, DriveClient client, List<ServiceError> options) {
        super(url, client, options);
    }
}
