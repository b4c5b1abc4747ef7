/*
 * String processor: it honours @DefaultStringValue, reads string resources, and stores values with
 * getString and putString.
 */
package com.valrivio.util.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.valrivio.util.preference.Preferences.Mode;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

public class StringMethodProcessor extends AbstractMethodProcessor {

    public StringMethodProcessor(Context context, SharedPreferences preferences, Mode mode,
            Method method, Class<?> interfaceClass, Object defaultValue) {
        super(context, preferences, mode, method, interfaceClass, defaultValue);
    }

    @Override
    public Object getDefaultFromResource(Context context, int resId) {
        // Used when the method carries @DefaultValueRes; the id must name a string resource.
        return context.getString(resId);
    }

    @Override
    public Object getFromPreferences(SharedPreferences preferences, String key, Object defaultValue) {
        // Returns the stored string, or the fallback as given when the key is absent; the fallback
        // may be null.
        return preferences.getString(key, (String) defaultValue);
    }

    @Override
    public Object getDefaultFromAnnotation(Annotation annotation) {
        return ((DefaultStringValue) annotation).value();
    }

    @Override
    public void putToEditor(SharedPreferences.Editor editor, String key, Object value) {
        // The value is the setter's argument, and its runtime class String selected this
        // processor, so the cast matches.
        editor.putString(key, (String) value);
    }

    @Override
    public Class<? extends Annotation> getAnnotationType() {
        return DefaultStringValue.class;
    }
}
