/*
 * Names three cache handling modes: normal use, skipping the lookup, and ignoring expiration.
 */
package unnamed;

public enum CacheMode {

	USE_CACHE,
    
    SKIP_CACHE_LOOKUP,
    
    IGNORE_CACHE_EXPIRATION
}
