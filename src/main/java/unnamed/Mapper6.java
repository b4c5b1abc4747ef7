package unnamed;

/**
 * Marker type for a {@link Function} of five arguments.
 */
public interface Mapper6<T1, T2, T3, T4, T5, R> extends Function {
}
