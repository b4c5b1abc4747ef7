/*
 * Review list row for one answered question. It shows the question number, a text form of the
 * answer, a marked icon, a navigation arrow and, when requested, a correct or incorrect mark. bind
 * derives everything from an AnswerState. describeEntry turns that state into text through
 * QuestionFormatters and falls back to an incomplete label.
 */
package com.valvaren.examtestingengine.view.item.review;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrivio.util.viewinjector.InjectView;
import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.view.item.BaseListItemView;

import unnamed.AnswerState;
import unnamed.QuestionFormatters;

public class ReviewListItemView extends BaseListItemView {
    private final ReviewItemViewHolder holder = new ReviewItemViewHolder();

    public static ReviewListItemView create(Context context) {
        final ReviewListItemView reviewView = new ReviewListItemView(context);
        reviewView.initView();
        return reviewView;
    }

    private ReviewListItemView(Context context) {
        super(context);
    }

    @Override
    protected Object getViewHolder() {
        return holder;
    }

    /**
     * Both branches set their views on every call, so a rebound row keeps nothing from the
     * previous item. An unmarked item hides its icon as INVISIBLE, which keeps its space.
     * resultContainer is GONE when response marks are off. The correct and incorrect marks are
     * always set to opposite visibilities.
     */
    public void bind(long number, AnswerState item, boolean showResponseMarks) {
        holder.questionNumberView.setText(String.valueOf(number));
        holder.answerView.setText(describeEntry(item));
        holder.answerView.setSelected(true);
        if (item.isMarked()) {
            holder.markImage.setImageResource(R.drawable.marked_on);
            holder.markImage.setVisibility(View.VISIBLE);
        } else {
            holder.markImage.setVisibility(View.INVISIBLE);
        }

        holder.goImage.setImageResource(R.drawable.ic_arrow);

        holder.resultContainer.setVisibility(showResponseMarks ? View.VISIBLE :  View.GONE);
        (item.isCorrect() ? holder.correctMarkView : holder.incorrectMarkView).setVisibility(View.VISIBLE);
        (item.isCorrect() ? holder.incorrectMarkView : holder.correctMarkView).setVisibility(View.INVISIBLE);
    }

    /**
     * A null result from QuestionFormatters.format is shown as the view_reviewListItem_incompleted
     * string instead of empty text.
     */
    private CharSequence describeEntry(AnswerState item) {
        final String answerText = QuestionFormatters.format(getContext(), item);
        if (answerText == null) {
            return getContext().getString(R.string.view_reviewListItem_incompleted);
        }
        return answerText;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_review_list_item;
    }

    @Override
    protected void initState() {
    }

    @Override
    protected void bindListeners() {
    }

    private static class ReviewItemViewHolder {
        @InjectView(R.id.questionNumber)
        private TextView questionNumberView;
        @InjectView(R.id.answer)
        private TextView answerView;
        @InjectView(R.id.mark)
        private ImageView markImage;
        @InjectView(R.id.go)
        private ImageView goImage;
        @InjectView(R.id.resultContainer)
        private View resultContainer;
        @InjectView(R.id.correctMark)
        private TextView correctMarkView;
        @InjectView(R.id.incorrectMark)
        private TextView incorrectMarkView;
    }
}
