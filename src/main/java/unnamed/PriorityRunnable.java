/*
 * Wraps a Runnable so that it runs at a given Android thread priority.
 */
package unnamed;

final class PriorityRunnable implements Runnable {
    private final Runnable delegate;
    private final int priority;

    public PriorityRunnable(Runnable delegate, int priority) {
        this.delegate = delegate;
        this.priority = priority;
    }

    @Override
    public final void run() {
        // The priority is set on whichever thread executes run and is not restored afterward. A
        // pooled thread keeps it for later tasks.
        android.os.Process.setThreadPriority(priority);
        this.delegate.run();
    }
  }
