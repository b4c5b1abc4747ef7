/*
 * Carries a collection of File objects across a Parcel. writeToParcel writes the element count and
 * then each file as a Serializable, in iteration order. The Parcel constructor reads the count and
 * the same number of files back into a new ArrayList in that order. The public constructor keeps
 * the given collection reference as is, and getFiles returns that same reference.
 */
package com.welritix.utilsdk.util.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import rx.Observable;

public class FileCollectionParcelable implements Parcelable {
    public static final Parcelable.Creator<FileCollectionParcelable> CREATOR = new FileCollectionCreator();

    private final Collection<File> files;

    public FileCollectionParcelable(final Collection<File> files){
        this.files = files;
    }

    public Collection<File> getFiles(){
        return files;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(files.size());
        // Observable.from emits synchronously on subscribe, so every file is written before this
        // method returns and before anything else writes to dest.
        Observable.from(files).subscribe(file -> {
            dest.writeSerializable(file);
        });
    }

    protected FileCollectionParcelable(final Parcel in) {
        files = new ArrayList<File>();
        // range(0, n) emits n indexes, which are ignored; each one triggers one sequential read. A
        // count of 0 yields an empty list.
        Observable.range(0, in.readInt()).subscribe(index -> {
            files.add((File)in.readSerializable());
        });
    }

    private static class FileCollectionCreator implements Parcelable.Creator<FileCollectionParcelable> {
        @Override
        public FileCollectionParcelable createFromParcel(Parcel source) {
            return new FileCollectionParcelable(source);
        }

        @Override
        public FileCollectionParcelable[] newArray(int size) {
            return new FileCollectionParcelable[size];
        }
    }
}
