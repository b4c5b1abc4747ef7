/*
 * Contract for a drag-and-drop question's inner state that also hands out the answer areas of a
 * hot-area question.
 */
package com.valvaren.examtestingengine.exam.question.state;

import com.welritix.utilsdk.exam.question.component.AnswerAreas;
import com.welritix.utilsdk.exam.question.state.DragAndDropQuestionInnerState;

public interface HotAreaQuestionInnerState extends DragAndDropQuestionInnerState {

    AnswerAreas getAnswerAreas();
}
