/*
 * Vertical list of answer rows for a choice question. bindAnswers builds one row per Answer, picks
 * the single- or multiple-choice row type from the question's type, and registers itself as each
 * row's toggled listener. For single choice, it unchecks the other rows whenever a row becomes
 * checked. applyAnswerState and setEnabled fan out to every row.
 */
package com.valvaren.examtestingengine.view.question.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.welritix.utilsdk.exam.question.component.Answer;
import com.valvaren.examtestingengine.view.question.QuestionChangeListener;

import java.util.ArrayList;
import java.util.Collection;

import unnamed.ExamQuestion;
import unnamed.QuestionType;

public class ChoiceQuestionAnswersContainerView extends LinearLayout implements ChoiceQuestionAnswerView.OnAnswerViewToggledListener {

    /**
     * Rows are kept in the order they are added. bindAnswers never clears this list or the child
     * views, so a second call appends a second set of rows.
     */
    private final Collection<ChoiceQuestionAnswerView> answerViews = new ArrayList<>();
    private boolean singleChoice;

    public ChoiceQuestionAnswersContainerView(Context context) {
        super(context);
        configureOrientation();
    }

    public ChoiceQuestionAnswersContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureOrientation();
    }

    public ChoiceQuestionAnswersContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        configureOrientation();
    }

    public void bindAnswers(ExamQuestion question, QuestionChangeListener listener) {
        for (Answer answer : question.getAnswers()) {
            // Set on every iteration with the same value; with no answers, the flag keeps its
            // previous value.
            singleChoice = question.getType() == QuestionType.SINGLE_CHOICE;
            ChoiceQuestionAnswerView answerView = singleChoice
                    ? SingleChoiceQuestionAnswerView.build(getContext())
                    : MultipleChoiceQuestionAnswerView.build(getContext());
            answerView.setOnAnswerViewToggledListener(this);
            answerView.bindAnswer(answer, listener);
            addView(answerView);
            answerViews.add(answerView);
        }
    }

    public void applyAnswerState(boolean showAnswer) {
        for (ChoiceQuestionAnswerView answerView : answerViews) {
            answerView.applyAnswerState(showAnswer);
        }
    }

    private void configureOrientation() {
        setOrientation(VERTICAL);
    }

    @Override
    public void onAnswerViewToggled(ChoiceQuestionAnswerView answerView) {
        // For example, with rows A, B and C and B checked, a click that checks C calls
        // setChecked(false) on A and B, which also deselects their Answers. Unchecking a row
        // changes nothing else.
        if (singleChoice && answerView.isChecked()) {
            for (ChoiceQuestionAnswerView candidate : answerViews) {
                if (!candidate.equals(answerView)) {
                    candidate.setChecked(false);
                }
            }
        }
    }

    public Collection<ChoiceQuestionAnswerView> getAnswerViews() {
        return answerViews;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (ChoiceQuestionAnswerView answerView : answerViews) {
            answerView.setEnabled(enabled);
        }
    }
}
