/*
 * Boolean processor: it honours @DefaultBooleanValue, reads bool resources, and stores values with
 * getBoolean and putBoolean.
 */
package com.valrivio.util.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.valrivio.util.preference.Preferences.Mode;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

public class BooleanMethodProcessor extends AbstractMethodProcessor {

    public BooleanMethodProcessor(Context context, SharedPreferences preferences, Mode mode,
            Method method, Class<?> interfaceClass, Object defaultValue) {
        super(context, preferences, mode, method, interfaceClass, defaultValue);
    }

    @Override
    public Object getDefaultFromResource(Context context, int resId) {
        // Used when the method carries @DefaultValueRes; the id must name a bool resource.
        return context.getResources().getBoolean(resId);
    }

    @Override
    public Object getFromPreferences(SharedPreferences preferences, String key, Object defaultValue) {
        // Returns the stored boolean, or the unboxed fallback when the key is absent.
        return preferences.getBoolean(key, (Boolean) defaultValue);
    }

    @Override
    public Object getDefaultFromAnnotation(Annotation annotation) {
        return ((DefaultBooleanValue) annotation).value();
    }

    @Override
    public void putToEditor(SharedPreferences.Editor editor, String key, Object value) {
        // The value is the setter's argument, and its runtime class selected this processor, so
        // the cast matches.
        editor.putBoolean(key, (Boolean) value);
    }

    @Override
    public Class<? extends Annotation> getAnnotationType() {
        return DefaultBooleanValue.class;
    }
}
