/*
 * Contract for a task that reports and sets its finished flag and records a failure.
 */
package unnamed;

public interface FinishableTask {
    boolean isFinished();

    void setError(Throwable th);

    void setFinished(boolean z);
}
