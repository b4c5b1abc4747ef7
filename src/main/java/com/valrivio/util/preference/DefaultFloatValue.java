/*
 * Method annotation that gives a getter a fixed float default, checked before any resource or
 * argument default.
 */
package com.valrivio.util.preference;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DefaultFloatValue {
    float value();
}
