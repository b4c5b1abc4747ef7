package unnamed;

import java.util.Map;

/**
 * Iterates the map entries of an entry set.
 */
class EntryIterator extends NodeMap.NodeIterator
{
    final NodeMap.EntrySet owner;

    EntryIterator(NodeMap.EntrySet parent)
    {
        // the base iterator is an inner class of the map that owns the entry set
        parent.parent.super();
        this.owner = parent;
    }

    /**
     * Entries are the map's nodes as returned by nextNode().
     */
    @Override
    public Map.Entry next()
    {
        return nextNode();
    }
}
