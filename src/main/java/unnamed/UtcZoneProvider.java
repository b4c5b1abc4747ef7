/*
 * Lookup with the single key UTC, matched case-insensitively; any other id yields null.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;

/** 
 * Provides the UTC time zone only.
 */
public final class UtcZoneProvider implements KeyedLookup {

	private static final Set<String> ZONE_IDS = Collections.singleton("UTC");
	
	/** {@inheritDoc} */
	@Override
	public Zone getEntry(String id) {
		if ("UTC".equalsIgnoreCase(id))
			return Zone.UTC;
		return null;
	}

	/** {@inheritDoc} */
	@Override
	public Set<String> keys() {
		// The set holds only "UTC", though getEntry also accepts other casings such as "utc".
		return ZONE_IDS;
	}
}
