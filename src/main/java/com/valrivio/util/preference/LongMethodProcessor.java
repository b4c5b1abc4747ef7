/*
 * Long processor: it honours @DefaultLongValue and stores values with getLong and putLong;
 * resource defaults come from integer resources.
 */
package com.valrivio.util.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.valrivio.util.preference.Preferences.Mode;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

public class LongMethodProcessor extends AbstractMethodProcessor {

    public LongMethodProcessor(Context context, SharedPreferences preferences, Mode mode,
            Method method, Class<?> interfaceClass, Object defaultValue) {
        super(context, preferences, mode, method, interfaceClass, defaultValue);
    }

    @Override
    public Object getDefaultFromResource(Context context, int resId) {
        // Android has no long resource type, so an integer resource is widened here, which limits
        // resource defaults to the int range.
        return (long) context.getResources().getInteger(resId);
    }

    @Override
    public Object getFromPreferences(SharedPreferences preferences, String key, Object defaultValue) {
        // Returns the stored long, or the unboxed fallback when the key is absent.
        return preferences.getLong(key, (Long) defaultValue);
    }

    @Override
    public Object getDefaultFromAnnotation(Annotation annotation) {
        return ((DefaultLongValue) annotation).value();
    }

    @Override
    public void putToEditor(SharedPreferences.Editor editor, String key, Object value) {
        // The value is the setter's argument, and its runtime class Long selected this processor,
        // so the cast matches.
        editor.putLong(key, (Long) value);
    }

    @Override
    public Class<? extends Annotation> getAnnotationType() {
        return DefaultLongValue.class;
    }
}
