/*
 * Parcel factory for AnswerArea. It rebuilds an area through the protected Parcel constructor and
 * allocates typed arrays of the requested size.
 */
package com.welritix.utilsdk.exam.question.component;

import android.os.Parcel;
import android.os.Parcelable;

final class AnswerAreaCreator implements Parcelable.Creator<AnswerArea> {

    @Override
    public AnswerArea createFromParcel(Parcel source) {
        return new AnswerArea(source);
    }

    @Override
    public AnswerArea[] newArray(int size) {
        return new AnswerArea[size];
    }
}
