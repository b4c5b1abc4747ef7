/*
 * Stand-in for the Google Drive Android API's MetadataBuffer (com.google.android.gms.drive,
 * play-services-drive is not served): the files a query found, iterated in order.
 */
package com.google.android.gms.drive;

import java.util.Iterator;
import java.util.List;

public class MetadataBuffer implements Iterable<Metadata> {
    private final List<Metadata> items;

    MetadataBuffer(List<Metadata> items) {
        this.items = items;
    }

    @Override
    public Iterator<Metadata> iterator() {
        return items.iterator();
    }
}
