/*
 * Stand-in for Groundy's @Param (com.telly.groundy, not served): the key of the result or
 * progress value that Groundy passes to a callback parameter.
 */
package com.telly.groundy.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Param {
    String value();
}
