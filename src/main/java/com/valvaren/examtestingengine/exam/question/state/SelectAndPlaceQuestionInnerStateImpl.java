/*
 * Select-and-place state that owns a PlacesInfo created once in the constructor and an answer that
 * stays null until setAnswer is called. Parcelling writes the places information first and the
 * answer second, and the parcel constructor reads them back in the same order.
 */
package com.valvaren.examtestingengine.exam.question.state;

import android.os.Parcel;
import android.os.Parcelable;

import com.welritix.utilsdk.exam.question.component.PlacesInfo;

import unnamed.SelectAndPlaceQuestion3;

public class SelectAndPlaceQuestionInnerStateImpl implements SelectAndPlaceQuestionInnerState {

    public static final Parcelable.Creator<SelectAndPlaceQuestionInnerStateImpl> CREATOR = new SelectAndPlaceQuestionInnerStateCreator();

    private final PlacesInfo placesInfo;

    private SelectAndPlaceQuestion3.DragDropType answer;

    public SelectAndPlaceQuestionInnerStateImpl() {
        this.placesInfo = new PlacesInfo();
    }

    @Override
    public void setAnswer(SelectAndPlaceQuestion3.DragDropType answer) {
        this.answer = answer;
    }

    @Override
    public SelectAndPlaceQuestion3.DragDropType getAnswer() {
        return answer;
    }

    @Override
    public PlacesInfo getPlacesInfo() {
        return placesInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(placesInfo, flags);
        // A flag records whether an answer follows, so a null answer survives the round trip: an
        // answer whose getValue is 3 writes 1 then 3, while no answer writes only 0.
        if (answer != null) {
            dest.writeInt(1);
            dest.writeInt(answer.getValue());
        } else {
            dest.writeInt(0);
        }
    }

    protected SelectAndPlaceQuestionInnerStateImpl(Parcel in) {
        placesInfo = in.readParcelable(PlacesInfo.class.getClassLoader());
        // Reads the flag before the value; on 0 nothing more is read and answer stays null.
        if (in.readInt() == 1) {
            answer = SelectAndPlaceQuestion3.DragDropType.fromValue(in.readInt());
        }
    }
}
