/*
 * Declares scheduling and running background tasks, delivering results to callbacks, and posting
 * runnables.
 */
package unnamed;

public interface TaskDispatcher{
    
    <Result> void schedule(int key, int id, ProgressCallback<Result> callback);

    <Result> void runTask(BackgroundTask task, TaskCallback<Result> callback);

    <Result> void deliverResult(Result result, TaskCallback<Result> callback);

    public void post(Runnable runnable);
}
