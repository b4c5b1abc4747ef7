/*
 * Adds to DragAndDropQuestion a getter for its hot-area inner state.
 */
package unnamed;

import com.valvaren.examtestingengine.exam.question.state.HotAreaQuestionInnerState;

public interface HotAreaStateProvider extends DragAndDropQuestion {
    HotAreaQuestionInnerState getState();
}
