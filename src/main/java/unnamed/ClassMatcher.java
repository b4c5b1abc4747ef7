/*
 * Grades how well a list of classes fits the base classes given at construction. Match first
 * requires equal length. It returns PERFECT when every position is equal, counting a primitive and
 * its wrapper as equal, then MATCH when every position passes isAssignable with the same bridging,
 * and DONT_MATCH otherwise.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class ClassMatcher {
    /**
     * Maps the eight non-void primitive types to their wrapper classes, for bridging in both
     * comparisons.
     */
    private static Map<Class<?>, Class<?>> PRIMITIVE_TO_WRAPPER = new HashMap<Class<?>, Class<?>>();

    static {
        PRIMITIVE_TO_WRAPPER.put(Boolean.TYPE, Boolean.class);
        PRIMITIVE_TO_WRAPPER.put(Byte.TYPE, Byte.class);
        PRIMITIVE_TO_WRAPPER.put(Character.TYPE, Character.class);
        PRIMITIVE_TO_WRAPPER.put(Short.TYPE, Short.class);
        PRIMITIVE_TO_WRAPPER.put(Integer.TYPE, Integer.class);
        PRIMITIVE_TO_WRAPPER.put(Long.TYPE, Long.class);
        PRIMITIVE_TO_WRAPPER.put(Float.TYPE, Float.class);
        PRIMITIVE_TO_WRAPPER.put(Double.TYPE, Double.class);
    }

    private final Class<?>[] baseClasses;

    public ClassMatcher(Class<?>... defaultArguments) {
        if (defaultArguments == null) {
            throw new IllegalArgumentException("argument baseClasses cannot be null.");
        }
        this.baseClasses = defaultArguments;
    }

    public MatchType match(Class<?>... classes) {
        if (classes == null) {
            throw new IllegalArgumentException("argument classes cannot be null.");
        }
        // Differing lengths never match; two empty arrays pass the exact check and give PERFECT.
        if (baseClasses.length != classes.length) {
            return MatchType.DONT_MATCH;
        }
        if (matchesExact(classes)) {
            return MatchType.PERFECT;
        }
        if (matchesAssignable(classes)) {
            return MatchType.MATCH;
        }
        return MatchType.DONT_MATCH;
    }

    private boolean matchesExact(Class<?>... classes) {
        for (int i = 0; i < baseClasses.length; i++) {
            if (!isEqual(baseClasses[i], classes[i])) {
                return false;
            }
        }
        return true;
    }

    private boolean matchesAssignable(Class<?>... classes) {
        for (int i = 0; i < baseClasses.length; i++) {
            // The supplied class is the one tested as the supertype: base Integer with supplied
            // Number gives MATCH, while base Number with supplied Integer gives DONT_MATCH.
            if (!isAssignable(classes[i], baseClasses[i])) {
                return false;
            }
        }
        return true;
    }

    private boolean isEqual(Class<?> source, Class<?> target) {
        // The exclusive-or holds only when exactly one side is primitive; that side is swapped for
        // its wrapper, so int equals Integer while int and long still differ.
        if (source.isPrimitive() ^ target.isPrimitive()) {
            if (source.isPrimitive()) {
                return PRIMITIVE_TO_WRAPPER.get(source).equals(target);
            }
            return PRIMITIVE_TO_WRAPPER.get(target).equals(source);
        }
        return source.equals(target);
    }

    private boolean isAssignable(Class<?> source, Class<?> target) {
        if (source.isPrimitive() ^ target.isPrimitive()) {
            if (source.isPrimitive()) {
                return PRIMITIVE_TO_WRAPPER.get(source).isAssignableFrom(target);
            }
            return source.isAssignableFrom(PRIMITIVE_TO_WRAPPER.get(target));
        }
        return source.isAssignableFrom(target);
    }
}
