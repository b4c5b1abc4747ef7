/*
 * Keeps Listener2 instances in a set that preserves insertion order and holds no duplicates. Each
 * operation is synchronized on the registry, so register, unregister and isRegistered can be
 * called from several threads.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

public final class ListenerRegistry
{
    private final Set<Listener2> listeners;

    public ListenerRegistry()
    {
        super();
        this.listeners = new LinkedHashSet<Listener2>();
    }

    public synchronized void unregister(Listener2 paramListener)
    {
        this.listeners.remove(paramListener);
    }

    public synchronized void register(Listener2 paramListener)
    {
        this.listeners.add(paramListener);
    }

    public synchronized boolean isRegistered(Listener2 paramListener)
    {
        return this.listeners.contains(paramListener);
    }
}
