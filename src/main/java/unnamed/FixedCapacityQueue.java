/*
 * Abstract base that only passes a capacity on to CounterBase's constructor.
 */
package unnamed;

abstract class FixedCapacityQueue<E> extends CounterBase<E> {
    public FixedCapacityQueue(int capacity) {
        super(capacity);
    }
}
