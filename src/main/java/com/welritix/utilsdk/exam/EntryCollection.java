/*
 * A list wrapper that rejects null items and backs the typed collections elsewhere. Items are
 * appended, read by index with a range check, iterated in insertion order and removed by index.
 * Subclasses can filter the list in place through retainIf.
 */
package com.welritix.utilsdk.exam;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class EntryCollection<T> implements Iterable<T> {

    private final List<T> entries;

    public EntryCollection() {
        entries = new ArrayList<T>();
    }

    public void add(T item) {
        if (item == null) {
            throw new IllegalArgumentException("Entry cannot be null.");
        }

        entries.add(item);
    }

    public void addAll(Collection<T> items) {
        if (items == null) {
            throw new IllegalArgumentException("Collection cannot be null.");
        }

        entries.addAll(items);
    }

    public void appendAll(EntryCollection<T> items) {
        addAll(items.entries);
    }

    public T get(int position) {
        // Out-of-range positions raise IllegalArgumentException rather than an index exception;
        // for example, size 3 accepts 0 to 2.
        if ((position < 0) || (position >= size())) {
            throw new IllegalArgumentException(String.format("Position value should be between 0 and size() - 1, but got %s", position));
        }

        return entries.get(position);
    }

    public int size() {
        return entries.size();
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    @Override
    public Iterator<T> iterator() {
        return entries.iterator();
    }

    public void remove(int position) {
        entries.remove(position);
    }

    public void clear() {
        // Removes from the last index down, so no remaining element shifts during the loop.
        for (int i = size() - 1; i >= 0; i--) {
            remove(i);
        }
    }

    protected void retainIf(Predicate<T> predicate) {
        if (predicate == null) {
            throw new IllegalArgumentException("Predicate cannot be null.");
        }

        // Collections2.filter returns a live view over entries, so the matches are copied out
        // first. Clearing entries before copying would empty the view as well.
        Collection<T> filteredEntries = Collections2.filter(entries, predicate);
        Collection<T> target = new ArrayList<T>();
        target.addAll(filteredEntries);

        entries.clear();
        entries.addAll(target);
    }

}
