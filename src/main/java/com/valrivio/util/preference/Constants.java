/*
 * The value types a preference method may use, boxed and primitive, as checked against getter
 * return types and setter argument classes.
 */
package com.valrivio.util.preference;

import java.util.Arrays;
import java.util.Collection;

interface Constants {
    Collection<Class<?>> supportedTypes = Arrays.<Class<?>> asList(String.class, Boolean.class,
            boolean.class, Float.class, float.class, Integer.class, int.class, Long.class,
            long.class);
}
