/*
 * Interface that declares no members beyond those of Identifiable.
 */
package unnamed;

public interface Marker extends Identifiable {
}
