package unnamed;

/**
 * Factory of mirror instances for seamless reflection API usage.
 */
public final class MirrorFactory {

    /**
     * Default configuration.
     */
    private static final Provider defaultConfig = new ConfigLoader(
            MirrorFactory.class.getResourceAsStream("/mirror.properties")).load();

    /**
     * Configuration.
     */
    private final Provider config;

    /**
     * Ctor.
     *
     * @param config Configuration.
     */
    public MirrorFactory(final Provider config) {
        this.config = config;
    }

    /**
     * Ctor. Uses default configuration.
     */
    public MirrorFactory() {
        this(MirrorFactory.defaultConfig);
    }

    /**
     * Returns corresponding mirror for a provided class.
     *
     * @param targetClass Target class for which we want to get the mirror instance.
     * @param <T>         Parametrized type.
     * @return Target class mirror instance.
     */
    public <T> ClassMirror<T> getMirror(final Class<T> targetClass) {
        // Builds a new mirror on each call. Nothing is cached.
        return new DefaultClassMirror<>(this.config, targetClass);
    }

    /**
     * Loads a class from a fully qualified name.
     *
     * @param className Class full name.
     * @return Loaded class.
     */
    public Class<?> loadClass(final String className) {

        // Whitespace-only names are rejected as well. A name that passes is handed on untrimmed.
        if (null == className || className.trim().length() == 0) {

            throw new IllegalArgumentException("className cannot be null or empty");
        }

        return this.config.classProvider(className).findClass();
    }

    /**
     * Returns mirror instance by the fully qualified class name.
     *
     * @param className Target class full name.
     * @return Target class mirror instance.
     * @see #getMirror(Class)
     */
    public ClassMirror<?> getMirrorByName(final String className) {
        // The same null and blank checks as loadClass apply here.
        return this.getMirror(this.loadClass(className));
    }
}
