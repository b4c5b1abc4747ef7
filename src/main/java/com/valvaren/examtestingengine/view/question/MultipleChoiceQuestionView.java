/*
 * Concrete ChoiceQuestionView for MULTIPLE_CHOICE questions. It only reports that type and
 * forwards each constructor, and it inherits answer binding, explanation text and enabled handling
 * from ChoiceQuestionView.
 */
package com.valvaren.examtestingengine.view.question;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.QuestionType;

public class MultipleChoiceQuestionView extends ChoiceQuestionView {
    public MultipleChoiceQuestionView(Context context) {
        super(context);
    }

    public static MultipleChoiceQuestionView create(Context context) {
        final MultipleChoiceQuestionView multipleChoiceQuestionView =
                new MultipleChoiceQuestionView(context);

        return multipleChoiceQuestionView;
    }

    /**
     * The single question type this view declares support for.
     */
    @Override
    protected QuestionType getSupportedQuestionType() {
        return QuestionType.MULTIPLE_CHOICE;
    }

    public MultipleChoiceQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultipleChoiceQuestionView(
            Context context,
            AttributeSet attrs,
            int defStyle
    ) {
        super(context, attrs, defStyle);
    }
}
