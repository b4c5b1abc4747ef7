package unnamed;

import java.lang.reflect.Type;

/**
 * Maps a reflected type to a value chosen by the implementation.
 */
public interface TypeResolver<T> {
    /**
     * Returns a value for the given reflected type.
     * @param t Reflected type {@link Type} to resolve.
     * @return The resolved value.
     */
    T resolve(Type t);
}
