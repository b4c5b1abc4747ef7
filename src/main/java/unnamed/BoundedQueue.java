/*
 * Abstract base whose constructor only passes its int argument to VolatileLongHolder.
 */
package unnamed;

abstract class BoundedQueue<E> extends VolatileLongHolder<E> {

    public BoundedQueue(int promise) {
        super(promise);
    }
}
