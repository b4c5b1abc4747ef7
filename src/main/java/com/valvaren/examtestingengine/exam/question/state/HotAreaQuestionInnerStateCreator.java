/*
 * Parcelable creator for HotAreaQuestionInnerStateImpl: createFromParcel passes the parcel to the
 * implementation's protected constructor, and newArray builds the typed array that Android needs
 * when it unparcels arrays.
 */
package com.valvaren.examtestingengine.exam.question.state;

import android.os.Parcel;
import android.os.Parcelable;

final class HotAreaQuestionInnerStateCreator implements Parcelable.Creator<HotAreaQuestionInnerStateImpl> {

    @Override
    public HotAreaQuestionInnerStateImpl createFromParcel(Parcel source) {
        return new HotAreaQuestionInnerStateImpl(source);
    }

    @Override
    public HotAreaQuestionInnerStateImpl[] newArray(int size) {
        return new HotAreaQuestionInnerStateImpl[size];
    }
}
