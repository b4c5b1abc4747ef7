/*
 * Marker interface: a Function subtype that adds no members.
 */
package unnamed;

public interface NamedBase extends Function {
}
