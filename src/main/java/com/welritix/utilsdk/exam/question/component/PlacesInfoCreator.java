/*
 * Parcel factory for PlacesInfo. It rebuilds one through the protected Parcel constructor and
 * allocates typed arrays of the requested size.
 */
package com.welritix.utilsdk.exam.question.component;

import android.os.Parcel;
import android.os.Parcelable;

final class PlacesInfoCreator implements Parcelable.Creator<PlacesInfo> {

    @Override
    public PlacesInfo createFromParcel(Parcel source) {
        return new PlacesInfo(source);
    }

    @Override
    public PlacesInfo[] newArray(int size) {
        return new PlacesInfo[size];
    }

}
