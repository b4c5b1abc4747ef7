package unnamed;

/**
 * Task callback that is also told about progress.
 * @param <Result> the result type of the task
 */
public interface ProgressCallback<Result> extends TaskCallback<Result> {
  /**
   * Called with the current progress.
   * @param value the progress value
   * @param total the total value
   */
  void onProgress(long value, long total);
}
