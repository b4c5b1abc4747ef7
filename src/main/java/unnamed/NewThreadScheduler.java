/*
 * Singleton scheduler whose workers share one thread factory that names threads with the
 * RxNewThreadScheduler- prefix.
 */
package unnamed;

/**
 * Schedules work on a new thread.
 */
public final class NewThreadScheduler extends Scheduler {
    private static final ThreadNameFactory threadFactory = new ThreadNameFactory("RxNewThreadScheduler-");
    

    private static final NewThreadScheduler INSTANCE = new NewThreadScheduler();

    private NewThreadScheduler(){
    }

    /* package */static NewThreadScheduler getInstance() {
        return INSTANCE;
    }
    
    @Override
    public Worker createWorker() {
        // Each call returns a new worker.
        return new ScheduledWorker(threadFactory);
    }
}
