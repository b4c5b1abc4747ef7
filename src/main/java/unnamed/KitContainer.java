/*
 * Exposes a collection of SdkKit objects, or their subtypes, held by the implementor.
 */
package unnamed;

import java.util.Collection;

public interface KitContainer {
    Collection<? extends SdkKit> getKits();
}
