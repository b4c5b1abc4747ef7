/*
 * Abstract buffer type that only passes its capacity to AbstractBuffer.
 */
package unnamed;

abstract class BoundedList<E> extends AbstractBuffer<E> {

    public BoundedList(int capacity) {
        super(capacity);
    }
}
