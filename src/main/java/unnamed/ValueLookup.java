/*
 * Reports a size and maps a name, searched in a LookupSource from a starting int, to an int
 * result.
 */
package unnamed;

public interface ValueLookup {
	public abstract int size();

	public abstract int lookup(final LookupSource utf8z, final String name,
			final int from);
}
