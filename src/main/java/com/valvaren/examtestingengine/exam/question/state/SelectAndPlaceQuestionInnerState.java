/*
 * Contract for select-and-place inner state: a settable drag-drop answer next to the places
 * information, on top of the drag-and-drop state contract.
 */
package com.valvaren.examtestingengine.exam.question.state;

import com.welritix.utilsdk.exam.question.component.PlacesInfo;
import com.welritix.utilsdk.exam.question.state.DragAndDropQuestionInnerState;

import unnamed.SelectAndPlaceQuestion3;

public interface SelectAndPlaceQuestionInnerState extends DragAndDropQuestionInnerState {

    void setAnswer(SelectAndPlaceQuestion3.DragDropType answer);

    SelectAndPlaceQuestion3.DragDropType getAnswer();

    PlacesInfo getPlacesInfo();
}
