/*
 * Adds Parcel support to the entry collection. Writing stores the item count, then each item's
 * class name followed by the item itself. The Parcel constructor reads the same sequence back.
 */
package com.welritix.utilsdk.exam;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableEntryCollection<T extends Parcelable> extends EntryCollection<T> implements Parcelable {

    public ParcelableEntryCollection() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(size());

        for (T item : this) {
            dest.writeString(item.getClass().getName());
            dest.writeParcelable(item, flags);
        }
    }

    protected ParcelableEntryCollection(Parcel in) {
        int size = in.readInt();

        for (int i = 0; i < size; i++) {
            String className = in.readString();
            ClassLoader classLoader;

            try {
                // The stored class name supplies the class loader for reading the item. An unknown
                // class becomes a RuntimeException.
                classLoader = Class.forName(className).getClassLoader();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException("Cannot unmarshall collection item from Parcel.", e);
            }

            // add rejects null, so an item that reads back as null throws.
            add((T) in.readParcelable(classLoader));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
