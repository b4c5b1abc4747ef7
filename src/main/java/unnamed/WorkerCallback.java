/*
 * Runs as a callback that unsubscribes the worker's subscriptions, then sets its unsubscribed
 * flag.
 */
package unnamed;

class WorkerCallback implements VoidCallback {

    final Scheduler2.Worker worker;

    WorkerCallback(Scheduler2.Worker worker)
    {
        this.worker = worker;
    }

    @Override
    public void call() {
        worker.subscriptions.unsubscribe();
        worker.unsubscribed = true;
    }

}
