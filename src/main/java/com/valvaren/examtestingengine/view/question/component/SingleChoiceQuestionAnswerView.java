/*
 * Choice answer view that differs from the multiple-choice variant only in returning true from
 * isSingleChoice; all selection handling lives in ChoiceQuestionAnswerView. build calls the
 * one-argument constructor, and the AttributeSet constructors serve XML inflation.
 */
package com.valvaren.examtestingengine.view.question.component;

import android.content.Context;
import android.util.AttributeSet;

public class SingleChoiceQuestionAnswerView extends ChoiceQuestionAnswerView {

    public SingleChoiceQuestionAnswerView(Context context) {
        super(context);
    }

    public static SingleChoiceQuestionAnswerView build(Context context) {
        return new SingleChoiceQuestionAnswerView(context);
    }

    public SingleChoiceQuestionAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleChoiceQuestionAnswerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean isSingleChoice() {
        return true;
    }
}
