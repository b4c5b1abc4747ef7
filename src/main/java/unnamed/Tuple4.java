/*
 * Marker type with four type parameters that adds no members beyond NamedBase.
 */
package unnamed;

public interface Tuple4<T1, T2, T3, T4> extends NamedBase {
}
