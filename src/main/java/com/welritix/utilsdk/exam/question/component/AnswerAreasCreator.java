/*
 * Parcel factory for AnswerAreas. It rebuilds one through the protected Parcel constructor and
 * allocates typed arrays of the requested size.
 */
package com.welritix.utilsdk.exam.question.component;

import android.os.Parcel;
import android.os.Parcelable;

final class AnswerAreasCreator implements Parcelable.Creator<AnswerAreas> {

    @Override
    public AnswerAreas createFromParcel(Parcel source) {
        return new AnswerAreas(source);
    }

    @Override
    public AnswerAreas[] newArray(int size) {
        return new AnswerAreas[size];
    }

}
