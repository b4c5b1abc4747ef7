/*
 * List adapter that flattens an exam tree into rows, each holding a node and its nesting depth, so
 * a single list view can show nested chapters. The constructor walks the chapters depth-first
 * once, and after that the row list never changes. Only leaf rows are enabled, so branch rows
 * cannot be selected.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valvaren.examtestingengine.view.item.TestletContentsListItemView;

import java.util.ArrayList;
import java.util.List;

public class TestletContentsAdapter extends BaseAdapter {
    private final List<FlatItem> items = new ArrayList<>();
    private final Context context;

    public static class FlatItem {
        private final int depth;
        private final ExamTreeNode node;

        public ExamTreeNode getNode() {
            return node;
        }

        private FlatItem(int depth, ExamTreeNode node) {
            this.depth = depth;
            this.node = node;
        }
    }

    public TestletContentsAdapter(Context context, ImageAsset in) {
        this.context = context;
        populate(in);
    }

    private void populate(ImageAsset in) {
        addItems(0, in.getChapters());
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isEnabled(int position) {
        final FlatItem item = getItem(position);
        return item.getNode().isLeaf();
    }

    @Override
    public FlatItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions can serve as ids because the rows never change after construction.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TestletContentsListItemView itemView;
        if (convertView != null) {
            // A recycled view can be cast safely because this adapter only ever creates this item
            // view type.
            itemView = (TestletContentsListItemView) convertView;
        } else {
            itemView = TestletContentsListItemView.create(context);
        }
        FlatItem item = getItem(position);
        itemView.bind(item);
        return itemView;
    }

    private void addItems(int depth, Iterable<ExamTreeNode> nodes) {
        // Parents are added before their children, so a chapter A with leaf sections B and C gives
        // the rows A at depth 0, B at 1 and C at 1.
        for (ExamTreeNode node : nodes) {
            items.add(new FlatItem(depth, node));
            if (!node.isLeaf())
                addItems(depth+1, node.getChildren());
        }
    }
}
