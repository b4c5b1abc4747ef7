package unnamed;

/**
 * Marker type for functions of six arguments of types <tt>T1</tt> to <tt>T6</tt>
 * returning <tt>R</tt>.
 */
public interface HexFunction<T1, T2, T3, T4, T5, T6, R> extends Function {
}
