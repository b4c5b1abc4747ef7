/*
 * For each downstream subscriber, returns a MapSubscriber built from this operator and that
 * subscriber, passed twice, with func taking T to R.
 */
package unnamed;

public final class OperatorMap<T, R> implements Observable.OnSubscribe2<R, T> {

    final Function2<? super T, ? extends R> func;

    public OperatorMap(Function2<? super T, ? extends R> func) {
        this.func = func;
    }

    @Override
    public RequestTrackingSubscriber<? super T> call(final RequestTrackingSubscriber<? super R> o) {
        MapSubscriber parent = new MapSubscriber(this, o, o);
        return parent;
    }
}
