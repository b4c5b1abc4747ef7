/*
 * Immutable hot-area state that holds one AnswerAreas value. It writes that value as its only
 * parcel entry and reads it back through CREATOR, so the parcel constructor must read exactly what
 * writeToParcel wrote.
 */
package com.valvaren.examtestingengine.exam.question.state;

import android.os.Parcel;
import android.os.Parcelable;

import com.welritix.utilsdk.exam.question.component.AnswerAreas;

public class HotAreaQuestionInnerStateImpl implements HotAreaQuestionInnerState {

    public static final Parcelable.Creator<HotAreaQuestionInnerStateImpl> CREATOR = new HotAreaQuestionInnerStateCreator();

    private final AnswerAreas answerAreas;

    public HotAreaQuestionInnerStateImpl(AnswerAreas answerAreas) {
        this.answerAreas = answerAreas;
    }

    @Override
    public AnswerAreas getAnswerAreas() {
        return answerAreas;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(answerAreas, flags);
    }

    protected HotAreaQuestionInnerStateImpl(Parcel in) {
        // Uses the AnswerAreas class loader so the nested parcelable can be resolved; a null
        // written by writeParcelable comes back as null.
        this.answerAreas = in.readParcelable(AnswerAreas.class.getClassLoader());
    }
}
