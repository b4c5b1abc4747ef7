/*
 * Marker interface that declares five type parameters but adds no methods.
 */
package unnamed;

public interface FiveArgFunction<T1, T2, T3, T4, R> extends Function {

}
