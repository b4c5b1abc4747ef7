/*
 * Executor that runs each task asynchronously on the thread that owns the given Looper, by posting
 * it to a Handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class HandlerExecutor implements Executor
{
    private final Handler handler;

    public HandlerExecutor(Looper looper)
    {
        this.handler = new Handler(looper);
    }

    @Override
    public void execute(Runnable runnable)
    {
        handler.post(runnable);
    }
}
