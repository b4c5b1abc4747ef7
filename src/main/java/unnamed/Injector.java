package unnamed;

/**
 * Calls the method named by key on a mirror of the given class.
 */
public class Injector<R, T, A> implements Provider<R, T, A> {
    private final MirrorFactory factory = new MirrorFactory();
    private final String key;

    public Injector(String secretKey) {
        this.key = secretKey;
    }

    @Override
    public Maybe<R> fetch(Class<? extends T> contentClass, A s) {
        Mirror m = factory.getMirror(contentClass);
        // A null result becomes an empty Maybe; the cast to R is unchecked.
        return Maybe.ofNullable(((R) m.invoke().method(key).withArgs(s)));
    }
}
