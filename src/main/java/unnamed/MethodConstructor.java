package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Creates objects by reflectively calling a stored method on a stored receiver, passing the
 * requested Class as the only argument and casting the result unchecked.
 */
final class MethodConstructor extends ObjectConstructor{
    final Method method;
    final Object instance;

    MethodConstructor(Method method, Object instance) {
        this.method = method;
        this.instance = instance;
    }

    @Override
    public <T> T b(Class<T> type) throws IllegalAccessException, InvocationTargetException {
        a(type);
        return (T)this.method.invoke(instance, type);
    }
}
