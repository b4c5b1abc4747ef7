/*
 * Typed collection of places that inherits its count-and-class-name parceling from the base class.
 * The Parcel constructor and CREATOR let it be rebuilt from a Parcel.
 */
package com.welritix.utilsdk.exam.question.component;

import android.os.Parcel;
import android.os.Parcelable;

import com.welritix.utilsdk.exam.ParcelableEntryCollection;

public class PlacesInfo extends ParcelableEntryCollection<PlaceInfo> {

    /*****************
     * Parcelable API *
     ****************/

    public static final Parcelable.Creator<PlacesInfo> CREATOR = new PlacesInfoCreator();

    public PlacesInfo() {
    }

    protected PlacesInfo(Parcel in) {
        super(in);
    }

}
