package unnamed;

/**
 * T is the base type built; A is the argument passed through to every creation.
 */
public interface TypeFactory<T, A> {

	/**
	 * Creates a new instance of a subclass of T.
	 *  @param type type of subclass of T
	 * @param arg argument
	 * @return new instance of T
	 */
	T create(Class<? extends T> type, A arg);
}
