/*
 * Declares a lookup returning the Constructor of T for given parameter types.
 */
package unnamed;

import java.lang.reflect.Constructor;

public interface ConstructorProvider<T>{

    Constructor<T> findConstructor(Class<?>... args);

}
