/*
 * List row for one exam mode choice. create builds the view and runs initView, and bind writes the
 * title of an ExamModeAdapter.AsyncAction into the single injected title view. No listeners or
 * extra state are kept.
 */
package com.valvaren.examtestingengine.view.item.mode;

import android.content.Context;
import android.widget.TextView;

import com.valrivio.util.viewinjector.InjectView;
import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.view.item.BaseListItemView;

import unnamed.ExamModeAdapter.AsyncAction;

public class ExamModeItemView extends BaseListItemView {
    private final ModeViewHolder holder = new ModeViewHolder();

    public static ExamModeItemView create(Context context) {
        final ExamModeItemView adapterView = new ExamModeItemView(context);
        adapterView.initView();
        return adapterView;
    }

    private ExamModeItemView(Context context) {
        super(context);
    }

    @Override
    protected Object getViewHolder() {
        return holder;
    }

    /**
     * Only the title is shown, and it is set on every call, so a rebound row replaces its previous
     * text.
     */
    public void bind(AsyncAction adapterItem) {
        holder.titleView.setText(adapterItem.getTitle());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_exam_mode_item;
    }

    @Override
    protected void initState() {

    }

    @Override
    protected void bindListeners() {

    }

    private static class ModeViewHolder {
        @InjectView(R.id.title)
        private TextView titleView;
    }
}
