/*
 * Stand-in for the OneDrive SDK's BaseRequestBuilder (com.onedrive.sdk.http, not served): the
 * address of a resource and the client its requests go through.
 */
package unnamed;

import java.util.List;

public class ExamNodeBase {
    private final String url;
    private final DriveClient client;

    public ExamNodeBase(String url, DriveClient client, List<ServiceError> options) {
        this.url = url;
        this.client = client;
    }

    public String getChildUrl(String segment) {
        return url + "/" + segment;
    }

    public DriveClient getClient() {
        return client;
    }
}
