/*
 * Executes each runnable through a new CountingTask that is given this executor, and reports the
 * current value of the shared activeCount counter.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

public class CountingExecutor implements Executor {

    AtomicInteger activeCount = new AtomicInteger(0);

    @Override
    public void execute(Runnable runnable) {
        new CountingTask(this, runnable).execute();
    }

    public int getActiveCount() {
        return activeCount.get();
    }
}
