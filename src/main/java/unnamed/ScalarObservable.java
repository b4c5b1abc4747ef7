package unnamed;

/**
 * An observable holding a single constant value.
 * 
 * @param <T> the constant value type
 */
public final class ScalarObservable<T> extends Observable<T> {
    private final T value;

    protected ScalarObservable(final T t) {
        super(new ScalarOnSubscribe(t));
        // The value is also kept here for getValue and scalarScheduleOn.
        this.value = t;
    }
    
    
    /**
     * Creates a scalar observable with a constant value of t.
     * <p>
     * @param <T> the value type
     * @param t the value
     * @return the scalar observable 
     */
    public static final <T> ScalarObservable<T> just(T t) {
        return new ScalarObservable<T>(t);
    }
    
    /**
     * Emits the single value on the given scheduler.
     * @param scheduler the scheduler to emit the single value on
     * @return the observable
     */
    public Observable<T> scalarScheduleOn(Scheduler scheduler) {
        // A DirectScheduler runs the emission without creating a worker. The subscription it
        // returns goes to the subscriber.
        if (scheduler instanceof DirectScheduler) {
            DirectScheduler nt = (DirectScheduler)scheduler;
            return Observable.a(new ProducerEmitter<T>(nt, value));
        }
        // Any other scheduler gets a fresh worker for each subscriber.
        return Observable.a(new ScheduledEmitter<T>(scheduler, value));
    }
    /**
     * @return the constant value of this scalar observable
     */
    public T getValue() {
        return value;
    }
    /**
     * An observable source that hands the emission directly to a
     * {@link DirectScheduler} and adds the returned subscription to the subscriber.
     * @param <T> the value type
     */
    static final class ProducerEmitter<T> implements OnSubscribe<T> {
        private final T value;
        private final DirectScheduler scalar;
        ProducerEmitter(DirectScheduler scheduler, T value) {
            this.scalar = scheduler;
            this.value = value;
        }
        @Override
        public void call(RequestTrackingSubscriber<? super T> subscriber) {
            subscriber.add(scalar.scheduleDirect(new EmitValueAction<T>(subscriber, value)));
        }
        
    }
    /**
     * An observable source that emits the constant value to a subscriber
     * on a worker of the target scheduler.
     * @param <T> the value type
     */
    static final class ScheduledEmitter<T> implements OnSubscribe<T> {
        private final T value;
        private final Scheduler source;
        ScheduledEmitter(Scheduler source, T value) {
            this.source = source;
            this.value = value;
        }
        @Override
        public void call(RequestTrackingSubscriber<? super T> subscriber) {
            Scheduler.Worker inner = source.createWorker();
            // The worker is added to the subscriber before scheduling, so it is already tracked
            // even if the action runs at once.
            subscriber.add(inner);
            inner.schedule(new EmitValueAction<T>(subscriber, value));
        }
    }
    /**
     * The action which emits the constant value to a subscriber.
     * @param <T> the value type
     */
    static final class EmitValueAction<T> implements VoidCallback {
        private final RequestTrackingSubscriber<? super T> subscriber;
        private final T value;
        private EmitValueAction(RequestTrackingSubscriber<? super T> subscriber, T value) {
            this.subscriber = subscriber;
            this.value = value;
        }
        @Override
        public void call() {
            // If onNext throws, the error goes to onError and onCompleted is skipped, so a
            // subscriber never gets both.
            try {
                subscriber.onNext(value);
            } catch (Throwable e) {
                subscriber.onError(e);
                return;
            }
            // Outside the try, so a failure in onCompleted is not turned into an onError call.
            subscriber.onCompleted();
        }
        
    }
}
