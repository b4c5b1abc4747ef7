package unnamed;

import java.util.Set;

/**
 * A keyed entry lookup. This allows one to get a named entry,
 * and also allows to view all names that can be used for a {@link #getEntry}.
 *
 */
public interface KeyedLookup {
    /**
     * The keys this lookup can be used to get.
     */
    Set<String> keys();

    /**
     * Get an entry by id.
     *
     * @return The entry for the given id.
     */
    Zone getEntry(String entryId);
}
