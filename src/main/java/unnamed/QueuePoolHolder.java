/*
 * Object pool that fills itself with new BoundedQueue instances sized to QueueConstants.CAPACITY.
 */
package unnamed;

import java.util.Queue;

final class QueuePoolHolder extends ObjectPool<Queue<Object>> {
    @Override
    protected BoundedQueue<Object> create() {
        return new BoundedQueue<Object>(QueueConstants.CAPACITY);
    }
}
