/*
 * A VoidCallback that, when called, subscribes a ThreadedCallback to the source, passing it this
 * task, the scheduler's e field and the thread running call().
 */
package unnamed;

class ObserveOnTask implements VoidCallback {

    final Scheduler3 scheduler;

    final Observable source;

    ObserveOnTask(Scheduler3 scheduler, Observable source) {
        this.scheduler = scheduler;
        this.source = source;
    }

    @Override
    public void call() {
        Thread callerThread = Thread.currentThread();
        Observable consumer = this.source;
        ThreadedCallback subscriber = new ThreadedCallback(this, this.scheduler.e, callerThread);
        consumer.b(subscriber);
    }
}
