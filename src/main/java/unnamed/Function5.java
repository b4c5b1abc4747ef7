/*
 * A type with five type parameters that adds no members to NamedBase.
 */
package unnamed;

public interface Function5<T1, T2, T3, T4, T5> extends NamedBase {
}
