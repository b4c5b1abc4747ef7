/*
 * An abstract collection whose constructor only forwards the maximum size to BaseCollection.
 */
package unnamed;

abstract class BoundedCollection<E> extends BaseCollection<E> {
    public BoundedCollection(int maximumSize) {
        super(maximumSize);
    }
}
