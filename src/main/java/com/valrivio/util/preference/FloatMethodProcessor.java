/*
 * Float processor: it honours @DefaultFloatValue, reads float resources through TypedValue, and
 * stores values with getFloat and putFloat.
 */
package com.valrivio.util.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;

import com.valrivio.util.preference.Preferences.Mode;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

public class FloatMethodProcessor extends AbstractMethodProcessor {

    public FloatMethodProcessor(Context context, SharedPreferences preferences, Mode mode,
            Method method, Class<?> interfaceClass, Object defaultValue) {
        super(context, preferences, mode, method, interfaceClass, defaultValue);
    }

    @Override
    public Object getDefaultFromResource(Context context, int resId) {
        // getValue resolves references, then getFloat reinterprets the raw data bits as a float,
        // so the resource must hold a float value.
        TypedValue value = new TypedValue();
        context.getResources().getValue(resId, value, true);
        return value.getFloat();
    }

    @Override
    public Object getFromPreferences(SharedPreferences preferences, String key, Object defaultValue) {
        // Returns the stored float, or the unboxed fallback when the key is absent.
        return preferences.getFloat(key, (Float) defaultValue);
    }

    @Override
    public Object getDefaultFromAnnotation(Annotation annotation) {
        return ((DefaultFloatValue) annotation).value();
    }

    @Override
    public void putToEditor(SharedPreferences.Editor editor, String key, Object value) {
        // The value is the setter's argument, and its runtime class Float selected this processor,
        // so the cast matches.
        editor.putFloat(key, (Float) value);
    }

    @Override
    public Class<? extends Annotation> getAnnotationType() {
        return DefaultFloatValue.class;
    }
}
