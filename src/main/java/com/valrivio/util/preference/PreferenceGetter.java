/*
 * Marks an interface method as a preference read; exactly one of name or a positive nameResId
 * gives the key.
 */
package com.valrivio.util.preference;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PreferenceGetter {
    String name() default "";

    int nameResId() default 0;
}
