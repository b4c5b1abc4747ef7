/*
 * Subscription action that completes each subscriber at once without emitting any value.
 */
package unnamed;

final class CompletingAction implements Observable.OnSubscribe<Object> {

        @Override
        public void call(RequestTrackingSubscriber<? super Object> t) {
            t.onCompleted();
        }
    
}
