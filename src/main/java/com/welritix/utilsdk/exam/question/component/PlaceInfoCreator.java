/*
 * Parcel factory for PlaceInfo. It rebuilds a place through the protected Parcel constructor and
 * allocates typed arrays of the requested size.
 */
package com.welritix.utilsdk.exam.question.component;

import android.os.Parcel;
import android.os.Parcelable;

final class PlaceInfoCreator implements Parcelable.Creator<PlaceInfo> {

    @Override
    public PlaceInfo createFromParcel(Parcel source) {
        return new PlaceInfo(source);
    }

    @Override
    public PlaceInfo[] newArray(int size) {
        return new PlaceInfo[size];
    }

}
