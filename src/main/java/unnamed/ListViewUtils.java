package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Small helpers for list rows and lists.
 */
public final class ListViewUtils {

    private ListViewUtils() {
    }

    /**
     * Sets the list's height to the sum of its rows and dividers, so a list inside a scrolling
     * parent shows every row. Does nothing without an adapter.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(width, View.MeasureSpec.UNSPECIFIED);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height + listView.getDividerHeight() * (adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /**
     * Shows the view, or removes it from the layout.
     */
    public static void setVisible(TextView view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
