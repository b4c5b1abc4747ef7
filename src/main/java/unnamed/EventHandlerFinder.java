package unnamed;

import java.util.Map;
import java.util.Set;

/**
 * Specification for a class that is able to find all methods that can handle events on a target
 * object
 *
 *
 * @see DefaultHandlerFinder
 */
interface EventHandlerFinder {
    /**
     * Finds all methods that want to handle an event on the specified target.
     *
     * @param target object where events should be received
     * @return map between event classes and set of methods that can handle each event
     */
    Map<Class<?>, Set<EventHandler>> findSubscribers(Object target);

    /**
     * Finds all methods that want to produce an event on the specified target.
     *
     * @param target object where events should be received
     * @return map between event classes and production method for each event
     */
    Map<Class<?>, EventProducer> findProducers(Object target);

    /**
     * Default finder.
     */
    EventHandlerFinder DEFAULT = new DefaultHandlerFinder();
}
