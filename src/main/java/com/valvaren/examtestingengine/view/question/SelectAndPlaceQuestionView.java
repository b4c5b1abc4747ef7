/*
 * Plugs SELECT_AND_PLACE items into QuestionView's bind sequence. The base class checks items
 * against the type returned here, inflates the named layout, injects the holder and binds the
 * shared content and buttons. The holder exposes the views QuestionView binds for every question
 * type. The extra button forwards presses to the select-and-place slot of the ListenersHolder.
 */
package com.valvaren.examtestingengine.view.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.valrivio.util.viewinjector.InjectView;
import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.view.StoredContentView;

import java.util.Collection;

import rx.functions.Action0;

import unnamed.QuestionType;
import unnamed.SelectAndPlaceQuestion3;

/**
 * Question view for SELECT_AND_PLACE questions. It adds one button that is shown only when the
 * question has a task image.
 */
public class SelectAndPlaceQuestionView extends QuestionView {

    private static class SelectAndPlaceViewHolder implements QuestionViewHolder {

        @Override
        public Button getExhibitsButton() {
            return exhibitsButton;
        }

        @InjectView(R.id.sendFeedback)
        private Button sendFeedbackButton;

        @Override
        public Button getSendFeedbackButton() {
            return sendFeedbackButton;
        }

        @InjectView(R.id.exhibits)
        private Button exhibitsButton;

        @InjectView(R.id.selectAndPlace)
        private Button selectAndPlaceButton;

        @InjectView(R.id.questionContent)
        private StoredContentView questionContent;

        @Override
        public StoredContentView getQuestionContentView() {
            return questionContent;
        }

        @InjectView(R.id.explanationContent)
        private StoredContentView explanationContent;

        @Override
        public StoredContentView getExplanationContentView() {
            return explanationContent;
        }

        @Override
        public View getExplanationView() {
            // Returning the explanation content view here means setExplanationShown shows or hides
            // exactly that view.
            return explanationContent;
        }

        @Override
        public Collection<StoredContentView> getImageViews() {
            // Null stands for no additional image views; QuestionView's Maybe.ofNullable turns it
            // into an empty value and attaches no extra image listeners.
            return null;
        }
    }

    private final SelectAndPlaceViewHolder viewHolder = new SelectAndPlaceViewHolder();

    public SelectAndPlaceQuestionView(Context context) {
        super(context);
    }

    @Override
    public SelectAndPlaceQuestion3 getQuestion() {
        // Returns null until bindQuestion has stored an item.
        return (SelectAndPlaceQuestion3) super.getQuestion();
    }

    public static SelectAndPlaceQuestionView create(Context context) {
        return new SelectAndPlaceQuestionView(context);
    }

    public SelectAndPlaceQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectAndPlaceQuestionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Called last in bindQuestion, so the question is already set here. The button is hidden when
     * the question has no task image.
     */
    @Override
    protected void bindSpecificViews() {
        viewHolder.selectAndPlaceButton.setVisibility(getQuestion().getImage().isEmpty() ? GONE : VISIBLE);
        // The slot is read when the button is pressed, not when it is bound. A listener installed
        // later is still used, and an unset slot makes the press a no-op.
        viewHolder.selectAndPlaceButton.setOnClickListener(v -> getListenersHolder().getSelectAndPlaceListener().subscribe(Action0::call));
    }

    @Override
    protected int getViewLayoutResourceId() {
        return R.layout.view_select_and_place_question;
    }

    @Override
    protected QuestionType getSupportedQuestionType() {
        return QuestionType.SELECT_AND_PLACE;
    }

    @Override
    protected QuestionViewHolder getViewHolder() {
        return viewHolder;
    }
}
