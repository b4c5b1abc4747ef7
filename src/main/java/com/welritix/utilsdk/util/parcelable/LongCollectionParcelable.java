/*
 * Carries a collection of Long values across a Parcel, writing each value as a Serializable after
 * an int count. Because of this, the format differs from ParcelableLongCollection, which writes
 * raw longs. The Parcel constructor reads the count and then that many values into a new ArrayList
 * in write order. The public constructor and getValues share the caller's collection reference.
 */
package com.welritix.utilsdk.util.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;

import rx.Observable;

public class LongCollectionParcelable implements Parcelable{
    public static final Parcelable.Creator<LongCollectionParcelable> CREATOR = new LongCollectionCreator();

    private final Collection<Long> values;

    public LongCollectionParcelable(final Collection<Long> values){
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
        // Subscription runs synchronously, so all values are written in iteration order before the
        // method returns.
        Observable.from(values).subscribe(value -> {
            dest.writeSerializable(value);
        });
    }

    protected LongCollectionParcelable(final Parcel in) {
        values = new ArrayList<Long>();
        // Each emitted index triggers one read, and an empty parcel collection yields an empty
        // list.
        Observable.range(0, in.readInt()).subscribe(index -> {
            values.add((Long)in.readSerializable());
        });
    }

    private static class LongCollectionCreator implements Parcelable.Creator<LongCollectionParcelable> {
        @Override
        public LongCollectionParcelable createFromParcel(Parcel source) {
            return new LongCollectionParcelable(source);
        }

        @Override
        public LongCollectionParcelable[] newArray(int size) {
            return new LongCollectionParcelable[size];
        }
    }
}
