/*
 * Generic interface with two type parameters that adds nothing beyond NamedBase.
 */
package unnamed;

public interface PairType<T1,T2> extends NamedBase {



}
