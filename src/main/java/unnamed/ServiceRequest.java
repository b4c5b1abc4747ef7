/*
 * Passes name, client, errors and detail unchanged to ApiRequest and also types itself as a
 * ServiceCall.
 */
package unnamed;

import java.util.List;

public class ServiceRequest extends ApiRequest implements ServiceCall {
    public ServiceRequest(String name, DriveClient client, List<ServiceError> errors, String detail) {
        super(name, client, errors, detail);
    }
}
