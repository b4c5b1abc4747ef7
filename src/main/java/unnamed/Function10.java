/*
 * Marks a nine-argument function with result type R; declares no methods.
 */
package unnamed;

public interface Function10 <T1, T2, T3, T4, T5, T6, T7, T8, T9, R> extends Function {
}
