/*
 * Review row for one exam section, showing its name, a correct-over-answered count and a
 * percentage score. bind takes counts computed elsewhere, formats both texts and keeps no state
 * between binds.
 */
package com.valvaren.examtestingengine.view.item.review;

import android.content.Context;
import android.widget.TextView;

import com.valrivio.util.viewinjector.InjectView;
import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.view.item.BaseListItemView;

public class SectionsReviewListItemView extends BaseListItemView {
    private final SectionsReviewViewHolder holder = new SectionsReviewViewHolder();

    /**
     * create runs initView after construction, once the holder field exists.
     */
    public static SectionsReviewListItemView create(Context context) {
        final SectionsReviewListItemView reviewView = new SectionsReviewListItemView(context);
        reviewView.initView();
        return reviewView;
    }

    private SectionsReviewListItemView(Context context) {
        super(context);
    }

    @Override
    protected Object getViewHolder() {
        return holder;
    }

    /**
     * The correct count is written first, so 7 correct of 9 answered reads "7 / 9". Selecting the
     * name lets it scroll if the layout uses marquee ellipsizing.
     */
    public void bind(CharSequence name, int answeredCount, int correctCount) {
        holder.nameView.setText(name);
        holder.nameView.setSelected(true);
        holder.answersView.setText(correctCount + " / " + answeredCount);
        // Integer division truncates the score, so 7 correct of 9 gives 700 / 9 = 77, shown as
        // "77%". No answered questions show "0%".
        holder.scoreView.setText((answeredCount == 0 ? 0 : (correctCount * 100) / answeredCount) + "%");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_sections_review_item;
    }

    @Override
    protected void initState() {
    }

    @Override
    protected void bindListeners() {
    }

    private static class SectionsReviewViewHolder {
        @InjectView(R.id.sectionName)
        private TextView nameView;
        @InjectView(R.id.score_value)
        private TextView scoreView;
        @InjectView(R.id.answers_value)
        private TextView answersView;
    }
}
