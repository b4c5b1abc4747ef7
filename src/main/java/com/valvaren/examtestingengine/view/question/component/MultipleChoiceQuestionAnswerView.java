/*
 * Choice answer view whose only behaviour of its own is returning false from isSingleChoice;
 * everything else comes from ChoiceQuestionAnswerView. build is a static shortcut to the
 * one-argument constructor, and the AttributeSet constructors are the ones Android uses when
 * inflating from XML.
 */
package com.valvaren.examtestingengine.view.question.component;

import android.content.Context;
import android.util.AttributeSet;

public class MultipleChoiceQuestionAnswerView extends ChoiceQuestionAnswerView {

    public MultipleChoiceQuestionAnswerView(Context context) {
        super(context);
    }

    public static MultipleChoiceQuestionAnswerView build(Context context) {
        return new MultipleChoiceQuestionAnswerView(context);
    }

    public MultipleChoiceQuestionAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultipleChoiceQuestionAnswerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean isSingleChoice() {
        return false;
    }
}
