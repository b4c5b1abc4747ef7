package unnamed;

/**
 * Future that keeps a back reference to the owner of its task.
 */
class PrioritizedFutureTask extends TaskFuture {

    final PrioritizedExecutor.Owner owner;

    /**
     * Creates a {@code PrioritizedFutureTask} for the given runnable and result.
     *
     * @param runnable the runnable task
     * @param result the result to return on successful completion
     */
    PrioritizedFutureTask(PrioritizedExecutor.Owner owner, Runnable runnable, Object result) {
        super(runnable, result);
        this.owner = owner;
    }

    /**
     * Returns the owner's task field, read on every call, not the runnable given to the
     * constructor.
     */
    @Override
    public PrioritizedRunnable getTask() {
        return owner.task;
    }
}
