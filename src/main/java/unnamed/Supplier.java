/*
 * A single-method interface that yields a value of T on each get call.
 */
package unnamed;

public interface Supplier<T> {
    T get();
}
