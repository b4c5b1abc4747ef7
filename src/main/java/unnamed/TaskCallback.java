package unnamed;

/**
 * Receives either a typed result or a TaskError.
 */
public interface TaskCallback<Result> {

  void onSuccess(Result result);
  void onFailure(TaskError error);
}
