/*
 * Settings live in instance fields and are changed only on clones, as withExposeRequired shows, so
 * the shared DEFAULT keeps its defaults. create tests the raw class once for writing and once for
 * reading. excludeField runs a fixed chain of checks on each field: the modifier mask, versions,
 * synthetic, the Persisted requirement, inner and local types, and finally the rules for the
 * chosen direction.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.List;

/**
 * Decides which classes and fields are skipped when serializing and deserializing objects:
 * by field modifiers, version annotations, the {@link Persisted} annotation, inner, anonymous
 * or local classes, and the configured exclusion rules.
 */
public final class FieldExcluder implements AdapterFactory, Cloneable
{

    /**
     * The default excluder instance.
     */
    public static final FieldExcluder DEFAULT = new FieldExcluder();

    /**
     * -1.0 means no version is set, which turns off the SinceVersion and UntilVersion checks.
     */
    private double version = -1.0;
    /**
     * Bit mask of excluding modifiers; by default any static or transient field is skipped.
     */
    private int modifiers = Modifier.TRANSIENT | Modifier.STATIC;
    private boolean serializeInnerClasses = true;
    private boolean requireExposeAnnotation;

    /**
     * Both rule lists start empty, so only the built-in checks apply until they are replaced.
     */
    private List<ExclusionRule> serializationStrategies = Collections.emptyList();
    private List<ExclusionRule> deserializationStrategies = Collections.emptyList();

    private boolean isInnerClass(Class<?> clazz)
    {
        // True only for non-static member classes; static nested classes are not counted as inner.
        return clazz.isMemberClass() && !isStatic(clazz);
    }

    private boolean isStatic(Class<?> clazz)
    {
        return (clazz.getModifiers() & Modifier.STATIC) != 0;
    }

    /**
     * Returns a copy of this excluder that only accepts fields annotated with
     * {@link Persisted}.
     */
    public FieldExcluder withExposeRequired()
    {
        // Object.clone is shallow, so the copy shares the rule lists with this instance and
        // differs only in this flag.
        FieldExcluder result = clone();
        result.requireExposeAnnotation = true;
        return result;
    }

    @Override
    protected FieldExcluder clone()
    {
        try {
            return (FieldExcluder) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since this class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    @Override
    public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type)
    {
        Class<?> rawType = type.getRawType();

        boolean skipSerialize = excludeClass(rawType, true);
        boolean skipDeserialize = excludeClass(rawType, false);

        if (!skipSerialize && !skipDeserialize) {
            return null;
        }

        // A class excluded in only one direction still gets an adapter, which is told which
        // direction to skip.
        return new SkippableAdapter(this, skipDeserialize, skipSerialize, gson, type);
    }

    public boolean excludeField(Field field, boolean serialize)
    {
        // Any overlap with the mask excludes the field.
        if ((modifiers & field.getModifiers()) != 0) {
            return true;
        }
        if (this.version != -1.0
                && !isValidVersion(field.getAnnotation(SinceVersion.class),
                field.getAnnotation(UntilVersion.class))) {
            return true;
        }
        if (field.isSynthetic()) {
            return true;
        }

        if (this.requireExposeAnnotation) {
            Persisted annotation = field.getAnnotation(Persisted.class);
            // Persisted can allow one direction and refuse the other: serialize true with
            // deserialize false keeps the field when writing and drops it when reading.
            if (annotation == null || (serialize ? !annotation.serialize()
                    : !annotation.deserialize())) {
                return true;
            }
        }

        if (!this.serializeInnerClasses && isInnerClass(field.getType())) {
            return true;
        }

        if (isAnonymousOrLocal(field.getType())) {
            return true;
        }

        List<ExclusionRule> list = serialize ? this.serializationStrategies
                : this.deserializationStrategies;

        if (!list.isEmpty()) {
            // FieldInfo is built only when there are rules to ask; the first rule that skips the
            // field ends the search.
            FieldInfo fieldAttributes = new FieldInfo(field);
            for (ExclusionRule exclusionStrategy : list) {
                if (exclusionStrategy.skipsField(fieldAttributes)) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean excludeClass(Class<?> clazz, boolean serialize)
    {
        if (version != -1.0
                && !isValidVersion(clazz.getAnnotation(SinceVersion.class),
                clazz.getAnnotation(UntilVersion.class))) {
            return true;
        }

        if (!this.serializeInnerClasses && isInnerClass(clazz)) {
            return true;
        }

        if (isAnonymousOrLocal(clazz)) {
            return true;
        }

        List<ExclusionRule> list = serialize ? this.serializationStrategies
                : this.deserializationStrategies;
        for (ExclusionRule exclusionStrategy : list) {
            if (exclusionStrategy.skipsClass(clazz)) {
                return true;
            }
        }

        return false;
    }

    private boolean isAnonymousOrLocal(Class<?> clazz)
    {
        // Enums are exempt because an enum constant with a body is an anonymous class.
        return !Enum.class.isAssignableFrom(clazz) && (clazz.isAnonymousClass() || clazz.isLocalClass());
    }

    private boolean isValidVersion(SinceVersion since, UntilVersion until)
    {
        return isSinceValid(since) && isUntilValid(until);
    }

    private boolean isSinceValid(SinceVersion annotation)
    {
        // With version 2.0, SinceVersion 2.0 passes and SinceVersion 2.1 fails.
        return annotation == null || !(annotation.value() > version);
    }

    private boolean isUntilValid(UntilVersion annotation)
    {
        // The bound is exclusive: with version 2.0, UntilVersion 2.0 fails and UntilVersion 2.1
        // passes.
        return annotation == null || !(annotation.value() <= version);
    }

}
