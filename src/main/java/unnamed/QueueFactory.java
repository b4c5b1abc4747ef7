package unnamed;

import java.util.Queue;

/**
 * Pool that creates fixed-size queues.
 */
final class QueueFactory extends ObjectPool<Queue<Object>> {
	 @Override
	 protected BoundedQueue<Object> create() {
		     // Every pooled queue gets the same fixed capacity, QueueConstants.SIZE.
		     return new BoundedQueue<Object>(QueueConstants.SIZE);
		 }
}
