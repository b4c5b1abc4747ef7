/*
 * Builds ParameterizedApiRequest objects that carry a description alongside the tag, client and
 * transient-error list held by the RequestBuilder base.
 */
package unnamed;

import java.util.List;

/**
 * A request builder that produces configurable requests.
 *
 */
public class ConfigurableRequest extends RequestBuilder {

    public final String description;

    public ConfigurableRequest(String tag, DriveClient client,
                          List<ServiceError> transientErrors, String description) {
        super(tag, client, transientErrors);
        this.description = description;
    }

    public ApiRequest build() {
        return buildWith(getTransientErrors());
    }

    /**
     * Lets a caller swap the transient-error list for one request; build() passes the stored list.
     */
    public ApiRequest buildWith(List<ServiceError> transientErrors) {
        return new ParameterizedApiRequest(getTag(), getClient(), transientErrors, description);
    }

}
