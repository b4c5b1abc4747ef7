package com.valvaren.examtestingengine.exam.question.state;

import com.welritix.utilsdk.exam.question.component.PlacesInfo;
import com.welritix.utilsdk.exam.question.state.DragAndDropQuestionInnerState;

import unnamed.SelectAndPlaceQuestion;

/**
 * Drag-and-drop state that pairs a chosen drag-drop type with the places info it applies to.
 */
public interface SelectAndPlaceQuestionInnerState extends DragAndDropQuestionInnerState {

    void setAnswer(SelectAndPlaceQuestion._DragDropType answer);

    SelectAndPlaceQuestion._DragDropType getAnswer();

    PlacesInfo getPlacesInfo();
}
