package unnamed;

/**
 * Listener called when an asynchronous operation completes.
 */
public interface CompleteListener<TResult> {
    /**
     * @param task the completed task
     */
    void onComplete(Ticket<TResult> task);
}
