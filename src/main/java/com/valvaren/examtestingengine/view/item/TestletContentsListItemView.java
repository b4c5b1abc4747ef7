/*
 * Renders one flattened row of the testlet contents tree. bind takes a
 * TestletContentsAdapter.FlatItem, reads its ExamTreeNode and shows the node name in either the
 * title or the subtitle view. Instances come from create, which builds the view and then calls
 * initView. getLayoutResId and getViewHolder supply BaseListItemView with the layout and the
 * holder whose fields are filled by InjectView.
 */
package com.valvaren.examtestingengine.view.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valrivio.util.viewinjector.InjectView;
import com.valvaren.examtestingengine.R;

import unnamed.ExamTreeNode;
import unnamed.TestletContentsAdapter;

public class TestletContentsListItemView extends BaseListItemView {
    private final TestletContentsViewHolder holder = new TestletContentsViewHolder();

    /**
     * The holder field is still null while super(context) runs, so initView is called here, after
     * it has been set.
     */
    public static TestletContentsListItemView create(Context context) {
        final TestletContentsListItemView adapterView = new TestletContentsListItemView(context);
        adapterView.initView();
        return adapterView;
    }

    private TestletContentsListItemView(Context context) {
        super(context);
    }

    @Override
    protected Object getViewHolder() {
        return holder;
    }

    /**
     * A leaf node shows its name in the subtitle and hides the title. Any other node uses the
     * title and hides the subtitle, so after each bind exactly one of the two views is visible.
     */
    public void bind(TestletContentsAdapter.FlatItem adapterItem) {
        final ExamTreeNode itemEntity = adapterItem.getNode();
        final boolean isLeaf = itemEntity.isLeaf();
        holder.titleView.setVisibility(isLeaf ? View.GONE : View.VISIBLE);
        holder.subtitleView.setVisibility(isLeaf ? View.VISIBLE : View.GONE);
        TextView textView = isLeaf ? holder.subtitleView : holder.titleView;
        textView.setText(itemEntity.getName());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_testlet_contents_list_item;
    }

    @Override
    protected void initState() {

    }

    @Override
    protected void bindListeners() {

    }

    private static class TestletContentsViewHolder {
        @InjectView(R.id.title)
        private TextView titleView;
        @InjectView(R.id.subtitle)
        private TextView subtitleView;
    }
}
