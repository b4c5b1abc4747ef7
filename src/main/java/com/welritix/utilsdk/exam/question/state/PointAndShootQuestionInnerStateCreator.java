/*
 * Rebuilds PointAndShootQuestionInnerStateImpl objects from a Parcel and allocates typed arrays of
 * them. It serves as the implementation's CREATOR, and its package access lets it call the
 * protected Parcel constructor.
 */
package com.welritix.utilsdk.exam.question.state;

import android.os.Parcel;
import android.os.Parcelable;

final class PointAndShootQuestionInnerStateCreator implements Parcelable.Creator<PointAndShootQuestionInnerStateImpl> {
    @Override
    public PointAndShootQuestionInnerStateImpl createFromParcel(final Parcel source) {
        return new PointAndShootQuestionInnerStateImpl(source);
    }

    @Override
    public PointAndShootQuestionInnerStateImpl[] newArray(final int size) {
        return new PointAndShootQuestionInnerStateImpl[size];
    }
}
