package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Simple reflective wrapping of a class.
 */
public final class ReflectionClass<T> implements ReflectiveClass<T>
{

    /** The class object encapsulated by this class. */
    private Class<T> clazz;

    /**
     * Instantiates a new reflective class object.
     *
     * @param name the fully-qualified name of the desired class
     */
    @SuppressWarnings("unchecked")
    public ReflectionClass(String name)
    {
        try
        {
            // Passing false loads the class without running its static initializers.
            clazz = (Class<T>)Class.forName(name, false,
                ReflectionClass.class.getClassLoader());
        }
        catch (ClassNotFoundException e)
        {
            // Fallback lookup for names this class loader cannot see. If that also fails, the
            // original ClassNotFoundException becomes the cause.
            clazz = (Class<T>)ClassLookup.find(name);

            if (clazz == null)
            {
                throw new ArchiveException("class " + name + " could not be " +
                        "found.", e);
            }
        }
    }

    /**
     * Retrieves the instance of the class object encapsulated by this class.
     *
     * @return the encapsulated {@code java.lang.Class} object
     */
    @Override
    public Class<T> getJavaClass()
    {
        return clazz;
    }

    /**
     * Retrieves the constructors of this class. Contrary to the {@link
     * Class#getDeclaredConstructors()} method, it returns the constructors as a
     * list.
     *
     * @return the constructors of this class
     */
    @SuppressWarnings("unchecked")
    public List<Constructor<T>> getDeclaredConstructors()
    {
        // Arrays.asList returns a fixed-size list backed by the returned array. Class gives
        // constructors in no particular order.
        return Arrays.asList((Constructor<T>[]) clazz.getDeclaredConstructors());
    }

    /**
     * Retrieves all methods declared in this class and its super classes, starting
     * with this class.
     *
     * @return the methods along the hierarchy of this class
     */
    public List<Method> getAllMethods()
    {
        List<Method> methods = new ArrayList<>();

        // Walks from this class up to Object, so subclass methods come before the superclass
        // methods they override. Interface methods not declared on a class in the chain are not
        // included.
        for (Class<?> current = clazz; current != null; current = current
                .getSuperclass()) {
            methods.addAll(Arrays.asList(current.getDeclaredMethods()));
        }

        return methods;
    }

    /**
     * Retrieves the most suitable constructor for the specified array of parameter
     * types. The following lists different possible return values:
     * <ul>
     *   <li>If a constructor matching exactly the specified parameter list
     *       types exists, this constructor is returned.</li>
     *   <li>Otherwise, if constructors with parameter types assignable to the
     *       types of the specified parameter list are available, the last of
     *       them is returned.</li>
     *   <li>If none of these conditions apply, null is returned.</li>
     * </ul>
     *
     * @param parameters the array of parameter types
     * @return a constructor that best fits the parameters
     */
    @Override
    public Constructor<T> getConstructor(Class<?>[] parameters)
    {
        ClassMatcher pm = new ClassMatcher(parameters);

        Constructor<T> bestGuess = null;

        for (Constructor<T> constructor : getDeclaredConstructors())
        {
            // A perfect match stops the search. Otherwise the last assignable match seen wins,
            // which depends on the unordered constructor array.
            MatchType match = pm.match(constructor.getParameterTypes());

            if (MatchType.PERFECT.equals(match))
            {
                bestGuess = constructor;
                break;
            }
            else if (MatchType.MATCH.equals(match))
            {
                bestGuess = constructor;
            }
        }

        return bestGuess;
    }

    /**
     * Creates a reflective class wrapper from a Java class.
     *
     * @param clazz the class to wrap
     */
    public ReflectionClass(Class<T> clazz)
    {
        this.clazz = clazz;
    }

    /**
     * Gets the method with the specified name and parameter types.
     *
     * @param name the name of the method
     * @param parameters the parameter types to match
     * @return the matching method
     */
    @Override
    public Method getMethod(String name, Class<?>[] parameters)
    {
        ClassMatcher pm = new ClassMatcher(parameters);

        Method bestGuess = null;

        // Walks the list from subclass to superclass. A perfect match in a subclass wins right
        // away, but an assignable match further up replaces an earlier one. Returns null when no
        // method has the name.
        for (Method method : getAllMethods())
        {
            if (method.getName().equals(name))
            {
                MatchType match = pm.match(method.getParameterTypes());

                if (MatchType.PERFECT.equals(match))
                {
                    bestGuess = method;
                    break;
                }
                else if (MatchType.MATCH.equals(match))
                {
                    bestGuess = method;
                }
            }
        }

        return bestGuess;
    }
}
