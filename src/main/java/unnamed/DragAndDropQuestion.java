package unnamed;

import com.welritix.utilsdk.exam.image.Image;
import com.welritix.utilsdk.exam.question.state.DragAndDropQuestionInnerState;

/**
 * A question answered on its task image (hot area, point and shoot, select and place). The
 * answer lives in the inner state, which travels to the drag-and-drop screen and back.
 */
public interface DragAndDropQuestion extends QuestionView2 {
    DragAndDropQuestionInnerState getState();

    void setState(DragAndDropQuestionInnerState state);

    Image getImage();
}
