/*
 * Dispatches each call on the preferences proxy. invoke requires exactly one of the getter or
 * setter annotations and validates the arguments against the supported types. It then builds a
 * fresh typed MethodProcessor for that single call, chosen by the getter's return type or the
 * setter argument's runtime class. Getters return the processor's value and setters persist and
 * return null. Nothing is cached between calls, so annotations are read again on every invocation.
 */
package com.valrivio.util.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.valrivio.util.preference.Preferences.Mode;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Member;
import java.lang.reflect.Method;

class ProxyInvocationHandler implements InvocationHandler {

    private final Context context;

    private final SharedPreferences preferences;

    private final Mode mode;

    private final Class<?> interfaceClass;

    ProxyInvocationHandler(Context context, SharedPreferences preferences, Mode mode,
            Class<?> interfaceClass) {
        this.context = context;
        this.preferences = preferences;
        this.mode = mode;
        this.interfaceClass = interfaceClass;
    }

    /**
     * Both the boxed and the primitive form of each type map to the same processor; any other
     * class throws, so this list must stay in step with Constants.supportedTypes.
     */
    private MethodProcessor createMethodProcessor(Class<?> prefValueClass, Method method,
            Object defaultValue) {
        MethodProcessor result;

        if (prefValueClass == String.class) {
            result = new StringMethodProcessor(context, preferences, mode, method, interfaceClass,
                    defaultValue);
        } else if ((prefValueClass == Boolean.class) || (prefValueClass == boolean.class)) {
            result = new BooleanMethodProcessor(context, preferences, mode, method, interfaceClass,
                    defaultValue);
        } else if ((prefValueClass == Float.class) || (prefValueClass == float.class)) {
            result = new FloatMethodProcessor(context, preferences, mode, method, interfaceClass,
                    defaultValue);
        } else if ((prefValueClass == Integer.class) || (prefValueClass == int.class)) {
            result = new IntegerMethodProcessor(context, preferences, mode, method, interfaceClass,
                    defaultValue);
        } else if ((prefValueClass == Long.class) || (prefValueClass == long.class)) {
            result = new LongMethodProcessor(context, preferences, mode, method, interfaceClass,
                    defaultValue);
        } else {
            throw new IllegalStateException(String.format("Unsupported type %s for method %s of %s.",
                    prefValueClass.getName(), method.getName(), interfaceClass.getSimpleName()));
        }
        return result;
    }

    /**
     * Arguments arrive boxed, so only the boxed entries of supportedTypes can match here. For
     * example setVolume(5) yields an Integer and passes.
     */
    private void validateSetterArguments(Member method, Object[] args) {
        if ((args == null) || (args.length != 1)) {
            throw new IllegalStateException(String.format(
                    "Preference setter method %s of %s must have one argument.",
                    method.getName(), interfaceClass.getSimpleName()));
        } else if (!Constants.supportedTypes.contains(args[0].getClass())) {
            throw new IllegalStateException(
                    String.format("Argument type of method %s of %s not supported.",
                            method.getName(), interfaceClass.getSimpleName()));
        }
    }

    /**
     * A getter may take one optional argument, used as its fallback. For example int getCount(int)
     * called with 7 passes, because boxedType(int) is Integer and 7 arrives as an Integer.
     */
    private void validateGetterArguments(Method method, Object[] args) {
        if (!Constants.supportedTypes.contains(method.getReturnType())) {
            throw new IllegalStateException(String.format(
                    "Return type of method %s of %s not supported.",
                    method.getName(), interfaceClass.getSimpleName()));
        } else if (args != null) {
            if (args.length > 1) {
                throw new IllegalStateException(String.format(
                        "Preference getter method %s of %s must have zero or one argument.",
                        method.getName(), interfaceClass.getSimpleName()));
            } else if (args.length == 1 && !boxedType(method.getReturnType()).isInstance(args[0])) {
                throw new IllegalStateException(String.format(
                        "Return type and argument type of method %s of %s must be identical.",
                        method.getName(), interfaceClass.getSimpleName()));
            }
        }
    }

    /**
     * Maps the four primitive types to their wrappers so that isInstance works on boxed arguments;
     * String and wrapper types are returned unchanged.
     */
    private static Class<?> boxedType(Class<?> type) {
        if (type == boolean.class) {
            return Boolean.class;
        } else if (type == float.class) {
            return Float.class;
        } else if (type == int.class) {
            return Integer.class;
        } else if (type == long.class) {
            return Long.class;
        }
        return type;
    }

    /**
     * The proxy also routes Object methods such as toString, hashCode and equals here; lacking
     * both annotations, they throw.
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        Object result = null;
        boolean isGetter = method.isAnnotationPresent(PreferenceGetter.class);
        boolean isSetter = method.isAnnotationPresent(PreferenceSetter.class);

        if (isGetter ^ isSetter) {
            if (isGetter) {
                validateGetterArguments(method, args);
            } else {
                validateSetterArguments(method, args);
            }

            // A getter's argument becomes its fallback and a setter's argument becomes the value
            // to write; a getter called with no arguments gets null here.
            Object defaultValue = null;
            if (args != null && args.length == 1) {
                defaultValue = args[0];
            }

            // Setters are typed by the argument's runtime class, not the declared parameter type,
            // so setX(int) called with 5 gets an IntegerMethodProcessor.
            MethodProcessor methodProcessor = createMethodProcessor(isGetter ?
                            method.getReturnType() : args[0].getClass(),
                    method, defaultValue);
            if (isGetter) {
                result = methodProcessor.getValue();
            } else {
                methodProcessor.persist();
            }
        } else {
            throw new IllegalStateException(String.format(
                    "Method %s of %s should have only @PreferenceGetter " +
                            "or only @PreferenceSetter annotation.",
                    method.getName(), interfaceClass.getSimpleName()));
        }
        return result;
    }
}
