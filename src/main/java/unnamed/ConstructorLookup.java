package unnamed;

import java.lang.reflect.Constructor;

/**
 * Provides a method for resolving object's {@link Constructor}
 *
 * @param <T>
 *          The target type which constructor is to be get.
 */
public final class ConstructorLookup<T> implements ConstructorProvider<T>
{
    private final ReflectionFactory reflector;
    private final Class<T> targetClass;

    /**
     * Creates a new instance of this class with the specified object parameters.
     *
     */
    public ConstructorLookup( final ReflectionFactory reflector, final Class<T> type )
    {
        // A null type is rejected here so later lookups never pass a null class. The reflector
        // argument is not checked.
        if( type == null )
            throw new IllegalArgumentException( "argument class cannot be null." );

        this.reflector = reflector;
        this.targetClass = type;
    }

    /**
     * Finds constructor with the specified classes as parameters.
     *
     * @param types
     *          The types of the constructor parameters.
     * @return The Constructor instance.
     */
    @Override
    public Constructor<T> findConstructor( final Class<?>... types )
    {
        // A null array is rejected. A call with no arguments passes an empty array, which is
        // accepted.
        if( types == null )
            throw new IllegalArgumentException( "classes cannot be null" );

        return reflector.getClassInfo( targetClass ).getConstructor( types );
    }
}
