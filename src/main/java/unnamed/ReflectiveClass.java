/*
 * Wraps a Java class with lookups for its constructors and methods by parameter types.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public interface ReflectiveClass<T> {
   Class<T> getJavaClass();
   Constructor<T> getConstructor(Class<?>[] parameterTypes);
   Method getMethod(String name, Class<?>[] parameterTypes);
}
