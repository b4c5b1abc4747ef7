/*
 * Runs queued completion listeners against a ticket, one at a time. enqueue adds listeners under
 * the lock. The running flag lets only one thread drain the queue; any other dispatch call returns
 * at once.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.Queue;

final class CompletionQueue<TResult>
{

    public CompletionQueue()
    {

        lock = new Object();
    }

    public final void dispatch(Ticket<TResult> ticket)
    {
        synchronized(lock)
        {
            if(queue == null)
                return;
            if(running)
                return;
            running = true;
        }
        do
        {
            CompletionListener<TResult> callback;
            synchronized(lock)
            {
                callback = queue.poll();
                if(callback == null)
                {
                    running = false;
                    return;
                }
            }
            // Called outside the lock, so a listener may enqueue more listeners, and this loop
            // then runs them too.
            callback.onComplete(ticket);
        } while(true);
    }

    public final void enqueue(CompletionListener<TResult> listener)
    {
        synchronized(lock)
        {
            if(queue == null)
                queue = new ArrayDeque<>();
            queue.add(listener);
        }
    }

    private final Object lock;
    private Queue<CompletionListener<TResult>> queue;
    private boolean running;
}
