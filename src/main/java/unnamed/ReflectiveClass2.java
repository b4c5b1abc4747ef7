package unnamed;

/**
 * Looks up methods and the constructor of a specific class.
 * @param <T> the type
 */
public final class ReflectiveClass2<T> implements MethodFactory<T> {

    private final ReflectionFactory factory;
    private final Class<T> clazz;

    /**
     * Creates a new instance for the specified class object.
     * @param ref the factory
     * @param clazz the class object
     */
    public ReflectiveClass2(ReflectionFactory ref, Class<T> clazz) {
        // Only clazz is checked. ref is stored as given.
        if (clazz == null) throw new IllegalArgumentException("clazz cannot be null");
        this.factory = ref;
        this.clazz = clazz;
    }

    @Override
    public Method2 getMethod(String name) {
        // Whitespace-only names are rejected as well. An accepted name is passed on untrimmed.
        if (name == null || name.trim().length() == 0) {
            throw new IllegalArgumentException("methodName cannot be null or empty.");
        }
        return new MethodImpl(factory, name, clazz);
    }

    @Override
    public ConstructorProvider<T> getConstructor() {
        return new ConstructorLookup<T>(factory, clazz);
    }
}
