/*
 * Intent announcing that a drag-and-drop question's inner state changed, carrying the question
 * index and the state as a parcelable extra. Receivers call isDragAndDropQuestionChangedIntent or
 * one of the static getters, which check the action and both extras before reading.
 */
package com.valvaren.examtestingengine.intent;

import android.content.Intent;

import com.welritix.utilsdk.exam.question.state.DragAndDropQuestionInnerState;

public class DragAndDropQuestionChangedIntent extends Intent {

    private static final String ACTION = DragAndDropQuestionChangedIntent.class.getPackage().getName() + ".DRAG_AND_DROP_QUESTION_CHANGED_INTENT";

    private static final String KEY_QUESTION_INDEX = "question_index";
    private static final String KEY_DRAG_AND_DROP_QUESTION_INNER_STATE = "drag_and_drop_question_inner_state";

    /**
     * The state is stored through the Parcelable overload of putExtra; whenever the bundle is
     * marshalled, its writeToParcel and CREATOR decide what the receiver reads back.
     */
    public DragAndDropQuestionChangedIntent(int questionIndex, DragAndDropQuestionInnerState dragAndDropQuestionInnerState) {
        super(ACTION);

        putExtra(KEY_QUESTION_INDEX, questionIndex);
        putExtra(KEY_DRAG_AND_DROP_QUESTION_INNER_STATE, dragAndDropQuestionInnerState);
    }

    public static DragAndDropQuestionInnerState getDragAndDropQuestionInnerState(Intent intent) {
        if (!isDragAndDropQuestionChangedIntent(intent)) {
            throw new IllegalArgumentException("Invalid intent to extract inner state.");
        }
        return intent.getParcelableExtra(KEY_DRAG_AND_DROP_QUESTION_INNER_STATE);
    }

    /**
     * Unlike the state getter, a failed check here raises IllegalStateException rather than
     * IllegalArgumentException, so a caller that catches one type will not catch the other.
     */
    public static int getQuestionIndex(Intent intent) {
        if (!isDragAndDropQuestionChangedIntent(intent)) {
            throw new IllegalStateException("Invalid intent.");
        }
        return intent.getExtras().getInt(KEY_QUESTION_INDEX);
    }

    public static boolean isDragAndDropQuestionChangedIntent(Intent intent) {
        return intent != null
                && ACTION.equals(intent.getAction())
                && intent.hasExtra(KEY_QUESTION_INDEX)
                && intent.hasExtra(KEY_DRAG_AND_DROP_QUESTION_INNER_STATE);
    }

    private DragAndDropQuestionChangedIntent(Intent original) {
        super(original);
    }

    @Override
    public final DragAndDropQuestionChangedIntent clone() {
        return new DragAndDropQuestionChangedIntent(this);
    }
}
