package unnamed;

/**
 * Provides a value for a given class and argument.
 *
 * @param <R> type of the provided value
 * @param <T> bound of the requested class
 * @param <A> provision argument
 */
public interface Provider<R, T, A> {
    /**
     * Provides a value for the given class and argument.
     *
     * @param recipient class the value is provided for
     * @param argument  argument used for the provision
     * @return the provided value wrapped in a {@link Maybe}
     */
    Maybe<R> provide(Class<? extends T> recipient, A argument);
}
