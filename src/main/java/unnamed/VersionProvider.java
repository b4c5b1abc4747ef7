/*
 * Supplies a Version object to callers that need one.
 */
package unnamed;

public interface VersionProvider {
    Version version();
}
