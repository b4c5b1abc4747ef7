/*
 * Base for the per-type processors that turn one call on an annotated interface method into a
 * SharedPreferences read or write. A subclass supplies only the typed parts: its default
 * annotation, how to read a resource default, and the typed get and put calls. getValue picks a
 * fallback in a fixed order and reads under the getter's key. persist writes or removes the value
 * under the setter's key, then saves with commit or apply.
 */
package com.valrivio.util.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.base.Defaults;
import com.valrivio.util.preference.Preferences.Mode;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

public abstract class AbstractMethodProcessor implements MethodProcessor {

    private final Context context;

    private final SharedPreferences preferences;

    private final Mode mode;

    private final Method method;

    private final Class<?> interfaceClass;

    /**
     * The call's single argument, or null when there was none: getValue uses it as a fallback and
     * persist writes it.
     */
    private final Object defaultValue;

    protected AbstractMethodProcessor(Context context, SharedPreferences preferences, Mode mode,
            Method method, Class<?> interfaceClass, Object defaultValue) {
        this.context = context;
        this.preferences = preferences;
        this.mode = mode;
        this.method = method;
        this.interfaceClass = interfaceClass;
        this.defaultValue = defaultValue;
    }

    public abstract Object getDefaultFromAnnotation(Annotation annotation);

    public abstract Object getDefaultFromResource(Context context, int resId);

    public abstract Object getFromPreferences(SharedPreferences preferences, String key,
            Object defaultValue);

    public abstract void putToEditor(SharedPreferences.Editor editor, String key, Object value);

    public abstract Class<? extends Annotation> getAnnotationType();

    /**
     * Exactly one source must be given. A non-empty name is returned as is; otherwise a positive
     * id is read as a string resource. Both set, or neither (empty name and id 0), throws. For
     * example name "volume" with id 0 yields "volume".
     */
    private String resolveName(String name, int nameResId) {
        if (name.isEmpty() ^ nameResId <= 0) {
            return name.isEmpty() ? context.getString(nameResId) : name;
        } else {
            throw new IllegalStateException(String.format(
                    "Annotation @PreferenceGetter for method %s of %s should specify value "
                            + "or nameResId attribute.", method.getName(),
                    interfaceClass.getSimpleName()));
        }
    }

    private String getPreferenceGetterName() {
        PreferenceGetter pga = method.getAnnotation(PreferenceGetter.class);
        return resolveName(pga.name(), pga.nameResId());
    }

    private String getPreferenceSetterName() {
        PreferenceSetter psa = method.getAnnotation(PreferenceSetter.class);
        return resolveName(psa.name(), psa.nameResId());
    }

    @Override
    public Object getValue() {
        // Order of precedence: the type's default annotation, then @DefaultValueRes, then the call
        // argument, then the language default, so an annotation outranks a fallback passed by the
        // caller.
        Object defaultValue = this.defaultValue;

        if (method.isAnnotationPresent(getAnnotationType())) {
            defaultValue = getDefaultFromAnnotation(method.getAnnotation(getAnnotationType()));
        } else if (method.isAnnotationPresent(DefaultValueRes.class)) {
            defaultValue = getDefaultFromResource(context, method.getAnnotation(DefaultValueRes.class)
                    .value());
        } else if (defaultValue == null) {
            // Guava gives false or zero for primitive return types, and null for boxed types and
            // String.
            defaultValue = Defaults.defaultValue(method.getReturnType());
        }
        return getFromPreferences(preferences, getPreferenceGetterName(), defaultValue);
    }

    @Override
    public void persist() {
        String prefKey = getPreferenceSetterName();
        SharedPreferences.Editor editor = preferences.edit();
        // A null value removes the key, so the next read falls back to a default.
        if (defaultValue != null) {
            putToEditor(editor, prefKey, defaultValue);
        } else {
            editor.remove(prefKey);
        }

        // COMMIT writes synchronously and its boolean result is dropped; APPLY updates memory at
        // once and writes to disk in the background.
        switch (mode) {
            case COMMIT:
                editor.commit();
                break;

            case APPLY:
                editor.apply();
                break;

            default:
                throw new IllegalStateException(String.format("Unknown persist method: %s.", mode));
        }
    }
}
