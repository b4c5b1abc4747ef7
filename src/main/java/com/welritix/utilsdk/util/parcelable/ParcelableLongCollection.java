/*
 * Carries a collection of Long values across a Parcel as an int count followed by primitive longs.
 * The Parcel constructor reads the same count of longs back, in order, into a new ArrayList. The
 * public constructor stores the given collection itself, and getValues returns it.
 */
package com.welritix.utilsdk.util.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;

import rx.Observable;

public class ParcelableLongCollection implements Parcelable{
    public static final Parcelable.Creator<ParcelableLongCollection> CREATOR = new ParcelableLongCollectionCreator();

    private final Collection<Long> values;

    public ParcelableLongCollection (final Collection<Long> values){
        this.values = values;
    }

    public Collection<Long> getValues(){
        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(values.size());
        Observable.from(values).subscribe(value -> {
            // writeLong takes a primitive, so each element is unboxed here and the collection must
            // not contain null.
            dest.writeLong(value);
        });
    }

    protected ParcelableLongCollection(final Parcel in) {
        values = new ArrayList<Long>();
        Observable.range(0, in.readInt()).subscribe(index -> {
            // Reads exactly as many longs as the count written first, and each is boxed as it is
            // added. A count of 0 gives an empty list.
            values.add(in.readLong());
        });
    }

    private static class ParcelableLongCollectionCreator implements Parcelable.Creator<ParcelableLongCollection> {
        @Override
        public ParcelableLongCollection createFromParcel(Parcel source) {
            return new ParcelableLongCollection(source);
        }

        @Override
        public ParcelableLongCollection[] newArray(int size) {
            return new ParcelableLongCollection[size];
        }
    }
}
