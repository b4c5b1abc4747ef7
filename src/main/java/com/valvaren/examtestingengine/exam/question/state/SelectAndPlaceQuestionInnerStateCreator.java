/*
 * Parcelable creator for SelectAndPlaceQuestionInnerStateImpl: createFromParcel defers to the
 * protected parcel constructor, so the parcel layout is defined only in the implementation, and
 * newArray builds typed arrays.
 */
package com.valvaren.examtestingengine.exam.question.state;

import android.os.Parcel;
import android.os.Parcelable;

final class SelectAndPlaceQuestionInnerStateCreator implements Parcelable.Creator<SelectAndPlaceQuestionInnerStateImpl> {

    @Override
    public SelectAndPlaceQuestionInnerStateImpl createFromParcel(Parcel source) {
        return new SelectAndPlaceQuestionInnerStateImpl(source);
    }

    @Override
    public SelectAndPlaceQuestionInnerStateImpl[] newArray(int size) {
        return new SelectAndPlaceQuestionInnerStateImpl[size];
    }
}
