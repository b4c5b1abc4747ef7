/*
 * Entry point that turns an annotated interface into a working preferences object. create checks
 * its inputs and opens either the default SharedPreferences or a named file, depending on which
 * class annotation is present. It then returns a dynamic proxy whose every method call goes to a
 * ProxyInvocationHandler bound to those preferences and that save mode.
 */
package com.valrivio.util.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.valrivio.util.preference.Preferences.Mode;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

@SuppressWarnings("UnusedDeclaration")
public final class PreferencesProxy {

    private PreferencesProxy() {
        // Disable construction of this class.
    }

    /**
     * Each call builds a new handler and proxy; the proxy implements only the given interface and
     * is loaded by that interface's class loader.
     */
    public static <T> T create(Context context, Class<T> interfaceClass) {
        if (context == null) {
            throw new IllegalArgumentException("Passed context must be not null.");
        }
        if (interfaceClass == null) {
            throw new IllegalArgumentException("Passed class must be not null.");
        }
        if (!interfaceClass.isInterface()) {
            throw new IllegalStateException(String.format("%s is not interface.",
                    interfaceClass.getSimpleName()));
        }
        boolean isDefaultPreferencesSet = interfaceClass
                .isAnnotationPresent(DefaultPreferences.class);
        boolean isPreferencesSet = interfaceClass.isAnnotationPresent(Preferences.class);

        Mode persistMethod;
        SharedPreferences preferences;

        // Exactly one of the two class annotations must be present; having both, or neither,
        // throws.
        if (isDefaultPreferencesSet ^ isPreferencesSet) {
            if (isDefaultPreferencesSet) {
                DefaultPreferences defaultPreferences = interfaceClass
                        .getAnnotation(DefaultPreferences.class);
                preferences = PreferenceManager.getDefaultSharedPreferences(context);
                persistMethod = defaultPreferences.persistMethod();
            } else {
                Preferences preferencesAnnotation = interfaceClass
                        .getAnnotation(Preferences.class);
                // The open mode comes from the annotation and defaults to MODE_PRIVATE.
                preferences = context.getSharedPreferences(
                        getSharedPreferencesNameByPreferencesAnnotation(context, interfaceClass,
                                preferencesAnnotation), preferencesAnnotation.mode());
                persistMethod = preferencesAnnotation.persistMethod();
            }
        } else {
            throw new IllegalStateException(String.format(
                    "Interface %s must be annotated only by @DefaultPreferences or "
                            +
                            "only by @Preferences annotation.", interfaceClass.getSimpleName()));
        }

        InvocationHandler methodHandler = new ProxyInvocationHandler(context, preferences,
                persistMethod, interfaceClass);

        // The cast is unchecked, but it holds because the proxy implements interfaceClass.
        return (T) Proxy.newProxyInstance(interfaceClass.getClassLoader(),
                new Class[] { interfaceClass }, methodHandler);
    }

    /**
     * Rules for the file name: a non-empty name is used as is; with no name and id 0 the
     * interface's fully qualified name is used, so a.b.Settings opens "a.b.Settings"; any other id
     * is read as a string resource.
     */
    private static String getSharedPreferencesNameByPreferencesAnnotation(Context context,
            Class<?> interfaceClass, Preferences preferencesAnnotation) {
        String result;

        String prefName = preferencesAnnotation.name();
        int prefIntFromRes = preferencesAnnotation.nameResId();

        // This throws only when both a non-empty name and a positive id are set.
        if (prefName.isEmpty() || prefIntFromRes <= 0) {
            if (!prefName.isEmpty()) {
                result = prefName;
            } else if (prefIntFromRes == 0) {
                result = interfaceClass.getName();
            } else {
                result = context.getString(prefIntFromRes);
            }
        } else {
            throw new IllegalStateException(String.format(
                    "Annotation @Preferences of %s " +
                            "should specify only value or only nameResId attribute.",
                    interfaceClass.getSimpleName()));
        }
        return result;
    }
}
