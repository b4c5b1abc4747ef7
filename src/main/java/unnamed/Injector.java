/*
 * Finds a public method by reflection and wraps its return value in Maybe.
 */
package unnamed;

import java.lang.reflect.Method;

/**
 * Calls the static method named by key on the given class, with the argument.
 */
public class Injector<R, T, A> implements Provider<R, T, A> {
    private final String key;

    public Injector(String secretKey) {
        this.key = secretKey;
    }

    @Override
    public Maybe<R> provide(Class<? extends T> contentClass, A s) {
        // getMethods also returns inherited public methods in no fixed order, so with several
        // accepting overloads the choice is unspecified. A null argument fails isInstance and ends
        // in IllegalArgumentException.
        for (Method m : contentClass.getMethods()) {
            if (m.getName().equals(key) && m.getParameterTypes().length == 1
                    && m.getParameterTypes()[0].isInstance(s)) {
                try {
                    // The receiver is null, so the match must be static; the cast to R is
                    // unchecked.
                    return Maybe.ofNullable((R) m.invoke(null, s));
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        throw new IllegalArgumentException(String.format("No method %s in %s.", key, contentClass.getName()));
    }
}
