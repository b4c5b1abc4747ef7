package unnamed;

/**
 * DEFAULT and ALTERNATE are shared constant instances of two implementations.
 */
public interface Listener {

    /**
     * Applies the listener.
     *
     * @param config config
     */
    void accept(final Config config);

    /**
     * Default listener.
     */
    Listener DEFAULT = new DefaultListener();

    /**
     * Alternative listener.
     */
    Listener ALTERNATE = new AlternateListener();
}
