/*
 * Question view for hot-area questions. bindSpecificViews shows a hot-area button only when the
 * question has a task image and sends its clicks to the extra listener from the listeners holder.
 * The holder gives QuestionView the content, exhibits and feedback views. Unlike the choice and
 * fill-in views, it registers no explanation listener, and its explanation view is the explanation
 * content view itself.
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

import unnamed.HotAreaStateProvider;
import unnamed.QuestionType;

public class HotAreaQuestionView extends QuestionView {

    private final HotAreaViewHolder holder = new HotAreaViewHolder();

    public HotAreaQuestionView(Context context) {
        super(context);
    }

    /**
     * Only constructs the view; no other setup happens here.
     */
    public static HotAreaQuestionView create(Context context) {
        HotAreaQuestionView hotAreaQuestionView = new HotAreaQuestionView(context);
        return hotAreaQuestionView;
    }

    @Override
    protected void bindSpecificViews() {
        // The hot-area button is hidden when the question has no task image. A click is routed
        // to the extra listener.
        holder.hotAreaButton.setVisibility(getQuestion().getImage().isEmpty() ? View.GONE : View.VISIBLE);
        // Subscribing to the observable calls each Action0 it emits, so every action it yields
        // runs on click.
        holder.hotAreaButton.setOnClickListener((view) ->  getListenersHolder().getExtraListener().subscribe(Action0::call));
    }

    @Override
    protected QuestionType getSupportedQuestionType() {
        return QuestionType.HOT_AREA;
    }

    @Override
    protected QuestionViewHolder getViewHolder() {
        return holder;
    }

    /**
     * Narrows the base question to HotAreaStateProvider, whose getImage decides whether the button
     * is shown. A question of any other type fails with ClassCastException.
     */
    @Override
    public HotAreaStateProvider getQuestion() {
        return (HotAreaStateProvider) super.getQuestion();
    }

    @Override
    protected int getViewLayoutResourceId() {
        return R.layout.view_hot_area_question;
    }

    public HotAreaQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotAreaQuestionView(
            Context context,
            AttributeSet attrs,
            int defStyle
    ) {
        super(context, attrs, defStyle);
    }

    private static class HotAreaViewHolder implements QuestionViewHolder {

        @InjectView(R.id.questionContent)
        private StoredContentView contentView;
        @InjectView(R.id.exhibits)
        private Button exhibitsButton;
        @InjectView(R.id.sendFeedback)
        private Button feedbackButton;

        @InjectView(R.id.hotArea)
        private Button hotAreaButton;

        @InjectView(R.id.explanationContent)
        private StoredContentView explanationContent;

        @Override
        public Button getExhibitsButton() {
            return exhibitsButton;
        }

        @Override
        public Button getSendFeedbackButton() {
            return feedbackButton;
        }

        @Override
        public StoredContentView getQuestionContentView() {
            return contentView;
        }

        @Override
        public StoredContentView getExplanationContentView() {
            return explanationContent;
        }

        /**
         * There is no separate explanation container, so the same StoredContentView serves as both
         * the explanation content and the explanation view.
         */
        @Override
        public View getExplanationView() {
            return explanationContent;
        }

        /**
         * Returns null, since the hot-area layout has no per-answer image views.
         */
        @Override
        public Collection<StoredContentView> getImageViews() {
            return null;
        }
    }
}
