/*
 * Creates instances of T, either from given arguments or with none.
 */
package unnamed;

public interface ObjectFactory<T>
{
    T create(Object... args);

    T create();
}
