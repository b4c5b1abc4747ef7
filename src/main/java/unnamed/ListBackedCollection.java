/*
 * Adapts ArrayBackingList to the AbstractCollectionView contract. It reads the list's elements
 * array and count, and delegates lookups, additions, removals and clearing to it; asMap and
 * setEntry always throw UnsupportedOperationException.
 */
package unnamed;

import java.util.Map;

class ListBackedCollection extends AbstractCollectionView {

    final ArrayBackingList owner;

    ListBackedCollection(ArrayBackingList parent)
    {
        super();
        this.owner = parent;
    }

    @Override
    protected Object elementAt(int index, int row)
    {
        // The row argument is ignored; the element comes straight from the owner's array.
        return this.owner.elements[index];
    }

    @Override
    protected int indexOfValue(Object value)
    {
        return this.owner.indexOf(value);
    }

    @Override
    protected int size()
    {
        return this.owner.count;
    }

    @Override
    protected int indexOf(Object key)
    {
        return this.owner.indexOf(key);
    }

    @Override
    protected Map asMap()
    {
        throw new UnsupportedOperationException("not a map");
    }

    @Override
    protected void addEntry(Object key, Object value)
    {
        // Only the key is stored; value is dropped.
        this.owner.add(key);
    }

    @Override
    protected Object setEntry(int index, Object value)
    {
        throw new UnsupportedOperationException("not a map");
    }

    @Override
    protected void removeAt(int index)
    {
        this.owner.removeAt(index);
    }

    @Override
    protected void clear()
    {
        this.owner.clear();
    }

}
