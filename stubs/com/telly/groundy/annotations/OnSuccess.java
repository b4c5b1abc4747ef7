/*
 * Stand-in for Groundy's @OnSuccess (com.telly.groundy, not served): marks the callback method that
 * Groundy calls on the main thread for the named tasks. See com.telly.groundy.Groundy.
 */
package com.telly.groundy.annotations;

import com.telly.groundy.GroundyTask;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnSuccess {
    Class<? extends GroundyTask>[] value();
}
