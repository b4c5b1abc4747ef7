/*
 * Method annotation naming a resource id whose value becomes the getter's default when no typed
 * default annotation is present.
 */
package com.valrivio.util.preference;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DefaultValueRes {
    int value();
}
