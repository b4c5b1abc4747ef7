package unnamed;

/**
 * Marker type for functions of seven arguments of types <tt>T1</tt> to <tt>T7</tt>
 * returning <tt>R</tt>.
 */
public interface HeptFunction<T1, T2, T3, T4, T5, T6, T7, R> extends Function {
}
