package unnamed;

/**
 * Passes each event to the wrapped observer unchanged and in the order received.
 */
class ForwardingSubscriber extends RequestTrackingSubscriber {
	
	final Observable source;
	final Observer subscriber;
	
	ForwardingSubscriber(Observable source, Observer subscriber) {
		this.source = source;
		this.subscriber = subscriber;
	}
	
	@Override
	public void onError(Throwable ex) {
		subscriber.onError(ex);
	}
	
	@Override
	public void onCompleted() {
		subscriber.onCompleted();
	}
	
	@Override
	public void onNext(Object x) {
		subscriber.onNext(x);
	}
}
