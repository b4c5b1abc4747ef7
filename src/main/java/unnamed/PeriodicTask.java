/*
 * Runs a wrapped callback, then schedules itself again on the same worker, so runs repeat until
 * scheduler.a() returns true on entry. Each target time is computed from the start rather than
 * from the previous run, so a late run does not push later ticks back.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

class PeriodicTask implements VoidCallback
{

    final VoidCallback task;
    final long initialDelay;
    final SubscriptionList scheduler;
    final Scheduler.Worker parentAction;
    final long periodNanos;
    long runCount;

    PeriodicTask(Scheduler.Worker parentAction, final SubscriptionList scheduler, final VoidCallback actual, long initialDelay, long periodNanos)
    {
        this.parentAction = parentAction;
        this.scheduler = scheduler;
        this.task = actual;
        this.initialDelay = initialDelay;
        this.periodNanos = periodNanos;
        this.runCount = 0;
    }

    @Override
    public void call()
    {
        if (!scheduler.a())
        {
            task.call();

            long nextTick;

            // Gives an accurate calculation of the next time for a tick of the clock
            nextTick = initialDelay + ++runCount * periodNanos;

            scheduler.a(parentAction.schedule(this, nextTick - TimeUnit.MILLISECONDS.toNanos(parentAction.now()), TimeUnit.NANOSECONDS));
        }
    }
}
