/*
 * Int processor: it honours @DefaultIntegerValue, reads integer resources, and stores values with
 * getInt and putInt.
 */
package com.valrivio.util.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.valrivio.util.preference.Preferences.Mode;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

public class IntegerMethodProcessor extends AbstractMethodProcessor {

    public IntegerMethodProcessor(Context context, SharedPreferences preferences, Mode mode,
            Method method, Class<?> interfaceClass, Object defaultValue) {
        super(context, preferences, mode, method, interfaceClass, defaultValue);
    }

    @Override
    public Object getDefaultFromResource(Context context, int resId) {
        // Used when the method carries @DefaultValueRes; the id must name an integer resource.
        return context.getResources().getInteger(resId);
    }

    @Override
    public Object getFromPreferences(SharedPreferences preferences, String key, Object defaultValue) {
        // Returns the stored int, or the unboxed fallback when the key is absent.
        return preferences.getInt(key, (Integer) defaultValue);
    }

    @Override
    public Object getDefaultFromAnnotation(Annotation annotation) {
        return ((DefaultIntegerValue) annotation).value();
    }

    @Override
    public void putToEditor(SharedPreferences.Editor editor, String key, Object value) {
        // The value is the setter's argument, and its runtime class Integer selected this
        // processor, so the cast matches.
        editor.putInt(key, (Integer) value);
    }

    @Override
    public Class<? extends Annotation> getAnnotationType() {
        return DefaultIntegerValue.class;
    }
}
