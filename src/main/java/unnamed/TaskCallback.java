package unnamed;

/**
 * Receives either a typed result or a ServiceError.
 */
public interface TaskCallback<Result> {

  void onSuccess(Result result);
  void onFailure(ServiceError error);
}
