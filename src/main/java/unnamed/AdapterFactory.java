package unnamed;

/**
 * Creates type adapters.
 */
public interface AdapterFactory {
    /**
     * Returns a type adapter for <code>type</code>.
     */
    <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type);
}
