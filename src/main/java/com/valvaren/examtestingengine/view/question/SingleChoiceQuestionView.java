/*
 * Choice-question view limited to SINGLE_CHOICE items: the type returned by
 * getSupportedQuestionType is what QuestionView.validateQuestion compares each bound item against.
 * The factory and the constructors only pass their arguments to the superclass.
 */
package com.valvaren.examtestingengine.view.question;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.QuestionType;

public class SingleChoiceQuestionView extends ChoiceQuestionView {

    public SingleChoiceQuestionView(Context context) {
        super(context);
    }

    public static SingleChoiceQuestionView create(Context context) {
        return new SingleChoiceQuestionView(context);
    }

    public SingleChoiceQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleChoiceQuestionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected QuestionType getSupportedQuestionType() {
        return QuestionType.SINGLE_CHOICE;
    }
}
