/*
 * Typed collection of answer areas that inherits its count-and-class-name parceling from the base
 * class. The Parcel constructor and CREATOR let it be rebuilt from a Parcel.
 */
package com.welritix.utilsdk.exam.question.component;

import android.os.Parcel;
import android.os.Parcelable;

import com.welritix.utilsdk.exam.ParcelableEntryCollection;

public class AnswerAreas extends ParcelableEntryCollection<AnswerArea> {

    /*****************
     * Parcelable API *
     ****************/

    public static final Parcelable.Creator<AnswerAreas> CREATOR = new AnswerAreasCreator();

    public AnswerAreas() {

    }

    protected AnswerAreas(Parcel in) {
        super(in);
    }

}
