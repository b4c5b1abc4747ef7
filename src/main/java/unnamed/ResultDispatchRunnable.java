/*
 * Runs the request on the current thread and passes its result, with the listener, to
 * deliverResult. If execute2 throws RequestException, the error and the listener go to runTask
 * instead.
 */
package unnamed;

class ResultDispatchRunnable implements Runnable {
    final ApiRequest task;
    final TaskDispatcher callback;
    final TaskCallback listener;

    ResultDispatchRunnable(ApiRequest task, TaskDispatcher callback, TaskCallback listener)
    {
        this.task = task;
        this.callback = callback;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            this.callback.deliverResult(this.task.execute2(), this.listener);
        } catch (RequestException error) {
            this.callback.runTask(error, this.listener);
        }
    }
}
