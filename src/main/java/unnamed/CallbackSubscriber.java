/*
 * Subscriber that passes each onNext value to its callback, ignores completion, and rethrows any
 * error wrapped in ErrorNotImplementedException, so failures surface as an unchecked exception to
 * the caller.
 */
package unnamed;

class CallbackSubscriber extends RequestTrackingSubscriber {

    final Observable parent2;
    final Callback action;

    CallbackSubscriber(Observable parent, Callback action)
    {
        this.parent2 = parent;
        this.action = action;
    }


    @Override
    public final void onCompleted() { }

    @Override
    public final void onError(Throwable error)
    {
        throw new ErrorNotImplementedException(error);
    }

    @Override
    public final void onNext(Object args)
    {
        action.call(args);
    }
}
