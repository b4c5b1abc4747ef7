/*
 * Interface annotation that selects a named SharedPreferences file, its Context open mode, and
 * whether writes use commit or apply.
 */
package com.valrivio.util.preference;

import android.content.Context;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Preferences {

    public enum Mode {
        COMMIT, APPLY
    }

    /**
     * An empty name together with nameResId 0 makes the file name fall back to the interface's
     * fully qualified class name.
     */
    String name() default "";

    int nameResId() default 0;

    int mode() default Context.MODE_PRIVATE;

    Mode persistMethod() default Mode.COMMIT;

}
