/*
 * List row for an exam variant showing its name, its question count and an optional estimated
 * time. bind checks that the item is a VARIANT, then runs VariantCountQuery through
 * DatabaseManager and reads the result with get() before filling the views. VariantCountQuery asks
 * the status DAO for the count and wraps it in a Maybe.
 */
package com.valvaren.examtestingengine.view.item.mode;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valrivio.util.viewinjector.InjectView;
import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.database.DatabaseHelper;
import com.valvaren.examtestingengine.database.DatabaseManager;
import com.valvaren.examtestingengine.view.item.BaseListItemView;

import unnamed.ExamItem;
import unnamed.FormatUtil;
import unnamed.Maybe;

public class ExamVariantItemView extends BaseListItemView {
    private final VariantViewHolder holder = new VariantViewHolder();

    public static ExamVariantItemView create(Context context) {
        final ExamVariantItemView adapterView = new ExamVariantItemView(context);
        adapterView.initView();
        return adapterView;
    }

    private ExamVariantItemView(Context context) {
        super(context);
    }

    @Override
    protected Object getViewHolder() {
        return holder;
    }

    /**
     * Throws IllegalArgumentException for any other entry kind and names that kind in the message.
     * The onlyUnvisited flag is passed to the query as countAnswered. The time is
     * averageQuestionTime times the count, narrowed to int: 90 and 20 give 1800, which is passed
     * to formatMinutesSeconds.
     */
    public void bind(ExamItem adapterItem, boolean onlyUnvisited, int averageQuestionTime, boolean showQuestionTime) {
        if (adapterItem.getKind() != ExamItem.EntryKind.VARIANT) {
            throw new IllegalArgumentException(String.format("Structure entry entity has type %s but should be VARIANT.", adapterItem.getKind().name()));
        }

        holder.nameView.setText(adapterItem.getName());

        long questionCount = DatabaseManager.execute(getContext(), new VariantCountQuery(adapterItem, onlyUnvisited)).get();
        // When time is not shown the view is set to GONE, so it does not keep old text. The count
        // is still queried because it feeds the count label.
        if (!showQuestionTime) {
            holder.questionTimeView.setVisibility(View.GONE);
        } else {
            holder.questionTimeView.setVisibility(View.VISIBLE);
            holder.questionTimeView.setText(FormatUtil.formatMinutesSeconds(getContext(), (int) (averageQuestionTime * questionCount)));
        }

        holder.questionCountView.setText(getContext().getString(R.string.view_examVariantListItem_questionCount, questionCount));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_exam_variant_list_item;
    }

    @Override
    protected void initState() {

    }

    @Override
    protected void bindListeners() {

    }

    /**
     * DatabaseQuery that returns the status DAO's countAnswered result for one ExamItem, wrapped
     * with Maybe.of.
     */
    public static class VariantCountQuery implements DatabaseManager.DatabaseQuery<Long> {

        private final ExamItem entity;
        private final boolean countAnswered;

        public VariantCountQuery(ExamItem entity, boolean countAnswered) {
            this.entity = entity;
            this.countAnswered = countAnswered;
        }

        @Override
        public Maybe<Long> query(DatabaseHelper helper) {
            long queryCount = helper.getStatusDao().countAnswered(entity, countAnswered);
            return Maybe.of(queryCount);
        }
    }

    private static class VariantViewHolder {
        @InjectView(R.id.name)
        private TextView nameView;
        @InjectView(R.id.questionTime)
        private TextView questionTimeView;
        @InjectView(R.id.questionCount)
        private TextView questionCountView;
    }
}
