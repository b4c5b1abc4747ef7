/*
 * Subscribes through an operator. Observable.hook's a method receives the operator, and its call
 * turns the downstream subscriber into a new subscriber. That new subscriber has d called and is
 * then passed to the source observable's onSubscribe.
 */
package unnamed;

class ObservableCallAction implements Observable.OnSubscribe {

    final Observable observable;
    final Observable.Operator subscriber;

    ObservableCallAction(Observable observable, Observable.Operator subscriber) {
        this.observable = observable;
        this.subscriber = subscriber;
    }

    public void call(Subscriber observer) {
        try {
            // new subscriber function
            Subscriber facadeSubscribe = (Subscriber) Observable.hook.a(subscriber)
                                                                   .call(observer);

            try {
                facadeSubscribe.d();
                observable.onSubscribe.call(facadeSubscribe);
            } catch (Throwable e) {
                // Errors raised while subscribing go to the new subscriber's a method, except
                // OnErrorNotImplementedException, which is rethrown rather than reported.
                if (e instanceof OnErrorNotImplementedException) {
                    throw (OnErrorNotImplementedException)e;
                }

                facadeSubscribe.a(e);
            }
        } catch (Throwable e) {
            // This catch also receives the OnErrorNotImplementedException rethrown by the inner
            // block, and passes it on unchanged.
            if (e instanceof OnErrorNotImplementedException) {
                throw (OnErrorNotImplementedException)e;
            }

            // if the lift function failed all we can do is pass the error to the final Subscriber
            observer.a(e);
        }
    }

    @Override
    public void call(Object o) {
        call((Subscriber) o);
    }
}
