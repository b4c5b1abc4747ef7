package unnamed;

import java.util.Collections;

import rx.Observable;
import rx.functions.Action1;

/**
 * Container object which may or may not contain a non-null value,
 * backed by an {@link Observable}.
 *
 * @param <T> the type of value
 */
public class Maybe<T> {
    /**
     * Every accessor below blocks the calling thread on this observable.
     */
    private final Observable<T> delegate;

    protected Maybe(Observable<T> delegate) {
        this.delegate = delegate;
    }

    /**
     * Returns a {@code Maybe} with the specified present non-null value.
     *
     * @param <U> the class of the value
     * @param value the value to be present, which must be non-null
     * @return a {@code Maybe} with the value present
     * @throws NullPointerException if value is null
     */
    public static <U> Maybe<U> of(U value) {
        if (value == null) throw new NullPointerException();
        // Rejecting null here means the observable never carries a null item.
        return new Maybe<U>(Observable.just(value));
    }

    /**
     * Returns a {@code Maybe} describing the specified value, if non-null,
     * otherwise returns an empty {@code Maybe}.
     *
     * @param <U> the class of the value
     * @param value the possibly-null value to describe
     * @return a {@code Maybe} with a present value if the specified value
     * is non-null, otherwise an empty {@code Maybe}
     */
    public static <U> Maybe<U> ofNullable(U value) {
        if (value == null) {
            return empty();
        }
        return of(value);
    }

    /**
     * Returns true if a value is present, otherwise false.
     *
     * @return true if a value is present, otherwise false
     */
    public boolean isPresent() {
        return !(delegate.isEmpty().toBlocking().first());
    }

    /**
     * Return the contained element if present, otherwise return {@code other}.
     *
     * @param other the value to be returned if there is no value present, may
     * be null
     * @return the value, if present, otherwise {@code other}
     */
    public T getOrElse(T other) {
        // other may be null. It is returned when the delegate completes without an item. The call
        // blocks until then or until the first item arrives.
        return delegate.defaultIfEmpty(other)
                .toBlocking()
                .first();
    }

    /**
     * Returns an empty {@code Maybe} instance.
     *
     * @param <U> Type of the non-existent value
     * @return an empty {@code Maybe}
     */
    public static<U> Maybe<U> empty() {
        // Built from an empty list, so the observable completes without emitting.
        return new Maybe<U>(Observable.<U>from(Collections.<U>emptyList()));
    }

    /**
     * Returns the first value of the delegate.
     *
     * @return the value held by this {@code Maybe}
     */
    public T get() {
        // Blocks until the delegate emits its first item.
        return delegate.toBlocking().first();
    }

    public void subscribe(Action1<? super T> subscriber) {
        // The subscriber is attached directly to the backing observable.
        delegate.subscribe(subscriber);
    }
}
