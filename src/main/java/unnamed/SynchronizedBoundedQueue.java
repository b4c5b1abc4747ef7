/*
 * Queue backed by a LinkedList whose methods all synchronize on the queue instance. Only offer
 * enforces the capacity: add and addAll grow the list without limit. Any negative capacity,
 * including the -1 set by the no-argument constructor, means no limit.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

public class SynchronizedBoundedQueue<T> implements Queue<T> {
	private final LinkedList<T> items = new LinkedList<T>();
	private final int capacity;
	
	/**
	 * Unbounded synchronized queue
	 */
	public SynchronizedBoundedQueue() {
		this.capacity = -1;
	}
	
	public SynchronizedBoundedQueue(int capacity) {
		this.capacity = capacity;
	}

	@Override
	public synchronized boolean add(T object) {
		return items.add(object);
	}

	@Override
	public synchronized boolean addAll(Collection<? extends T> collection) {
		return items.addAll(collection);
	}

	@Override
	public synchronized void clear() {
		items.clear();
	}

	@Override
	public synchronized Object clone() {
		// The copy keeps the same capacity and receives the elements through addAll, which does
		// not check capacity.
		SynchronizedBoundedQueue<T> c = new SynchronizedBoundedQueue<T>(this.capacity);
		c.addAll(items);
		return c;
	}

	@Override
	public synchronized boolean contains(Object object) {
		return items.contains(object);
	}

	@Override
	public synchronized boolean containsAll(Collection<?> collection) {
		return items.containsAll(collection);
	}

	@Override
	public synchronized T element() {
		return items.element();
	}

	@Override
	public synchronized boolean equals(Object o) {
		// Equality compares the underlying LinkedLists; hash code is that of the underlying LinkedList.
		if (o == this) {
			return true;
		}
		if (o instanceof SynchronizedBoundedQueue) {
			// Two queues compare their elements in order. Any other object is passed to
			// LinkedList.equals, so a List with the same elements also compares equal.
			return Arrays.equals(items.toArray(), ((SynchronizedBoundedQueue<?>) o).toArray());
		}
		return items.equals(o);
	}

	@Override
	public synchronized int hashCode() {
		return items.hashCode();
	}

	@Override
	public synchronized boolean isEmpty() {
		return items.isEmpty();
	}

	@Override
	public synchronized Iterator<T> iterator() {
		// The iterator itself is not synchronized. Code that iterates while other threads change
		// the queue must hold the queue's lock for the whole loop.
		return items.iterator();
	}

	@Override
	public synchronized boolean offer(T object) {
		// Refuses an item that would exceed the capacity. With capacity 3 and 3 items, 3 + 1 > 3
		// returns false, and a capacity of 0 rejects every offer.
		if (this.capacity > -1 && items.size() + 1 > this.capacity) {
			return false;
		}
		return items.offer(object);
	}

	@Override
	public synchronized T peek() {
		return items.peek();
	}

	@Override
	public synchronized T poll() {
		return items.poll();
	}

	@Override
	public synchronized boolean remove(Object object) {
		return items.remove(object);
	}

	@Override
	public synchronized boolean removeAll(Collection<?> collection) {
		return items.removeAll(collection);
	}

	@Override
	public synchronized boolean retainAll(Collection<?> collection) {
		return items.retainAll(collection);
	}

	@Override
	public synchronized int size() {
		return items.size();
	}

	@Override
	public synchronized Object[] toArray() {
		return items.toArray();
	}

	@Override
	public synchronized String toString() {
		return items.toString();
	}

	@Override
	public synchronized T remove() {
		return items.remove();
	}

	@Override
	public synchronized <R> R[] toArray(R[] array) {
		return items.toArray(array);
	}

}
