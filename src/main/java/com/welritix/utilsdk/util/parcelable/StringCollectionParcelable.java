/*
 * Carries a collection of String values across a Parcel. writeToParcel writes the count and then
 * each string as a Serializable in iteration order. The Parcel constructor reads that many back
 * into a new ArrayList, casting each one to String. The public constructor and getValues share the
 * caller's collection reference rather than a copy.
 */
package com.welritix.utilsdk.util.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;

import rx.Observable;

public class StringCollectionParcelable implements Parcelable {
    public static final Parcelable.Creator<StringCollectionParcelable> CREATOR = new StringCollectionCreator();

    private final Collection<String> values;

    public StringCollectionParcelable(final Collection<String> values){
        this.values = values;
    }

    public Collection<String> getValues(){
        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(values.size());
        // Observable.from emits synchronously, so every value lands in dest before writeToParcel
        // returns.
        Observable.from(values).subscribe(value -> {
            dest.writeSerializable(value);
        });
    }

    protected StringCollectionParcelable(final Parcel in) {
        values = new ArrayList<String>();
        // The count read first decides how many serializable reads follow. Zero produces an empty
        // list.
        Observable.range(0, in.readInt()).subscribe(index -> {
            values.add((String)in.readSerializable());
        });
    }

    private static class StringCollectionCreator implements Parcelable.Creator<StringCollectionParcelable> {
        @Override
        public StringCollectionParcelable createFromParcel(Parcel source) {
            return new StringCollectionParcelable(source);
        }

        @Override
        public StringCollectionParcelable[] newArray(int size) {
            return new StringCollectionParcelable[size];
        }
    }
}
