/*
 * Stores a callback and a payload so that a failure report can be run as a Runnable. Running it
 * passes the payload to onFailure.
 */
package unnamed;

class DeferredTask implements Runnable
{
    final TaskDispatcher owner;
    final TaskCallback listener;
    final TaskPayload payload;

    DeferredTask(TaskDispatcher service, TaskCallback callback, TaskPayload result) {
        this.owner = service;
        this.listener = callback;
        this.payload = result;
    }

    @Override
    public void run()
    {
        this.listener.onFailure(this.payload);
    }
}
