/*
 * Supplies a ScheduledItem, either by default or for a given CacheMode.
 */
package unnamed;

public interface ValueSource {
    ScheduledItem getValue();

    ScheduledItem getValueFor(CacheMode cacheMode);
}
