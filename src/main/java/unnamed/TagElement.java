/*
 * Configurable request that passes its tag, client, service error list and target straight to its
 * superclass.
 */
package unnamed;

import java.util.List;

public class TagElement extends ConfigurableRequest implements TypeAdapterMarker {
    public TagElement(String tag, DriveClient driver, List<ServiceError> executors, String target) {
        super(tag, driver, executors, target);
    }
}
