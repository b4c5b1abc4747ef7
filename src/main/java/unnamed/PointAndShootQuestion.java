package unnamed;

import com.welritix.utilsdk.exam.question.state.PointAndShootQuestionInnerState;

/**
 * A drag-and-drop question answered by one point on the task image.
 */
public interface PointAndShootQuestion extends DragAndDropQuestion {
    PointAndShootQuestionInnerState getState();
}
