/*
 * Interface annotation that selects the context's default SharedPreferences and how writes are
 * saved, with commit unless told otherwise.
 */
package com.valrivio.util.preference;

import com.valrivio.util.preference.Preferences.Mode;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DefaultPreferences {
    Mode persistMethod() default Mode.COMMIT;
}
