/*
 * Supplies the mode list rows: each row view is created from the context and bound to the
 * AsyncAction found at its position in the given list. The list reference is stored as passed, so
 * the row count and the items follow that list. AsyncAction pairs a shown title with a Runnable
 * that run() calls directly, on the caller's thread.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.valrivio.view.list.BindingAdapter;
import com.valvaren.examtestingengine.view.item.mode.ExamModeItemView;

import java.util.List;

/**
 * Adapter listing the test modes of an exam, one titled action per row.
 */
public class ExamModeAdapter extends BindingAdapter<ExamModeItemView, ExamModeAdapter.AsyncAction> {

    private final Context context;
    private final List<AsyncAction> actions;

    public ExamModeAdapter(Context context, List<AsyncAction> actions) {
        this.context = context;
        this.actions = actions;
    }

    @Override
    public int getCount() {
        return actions.size();
    }

    @Override
    public AsyncAction getItem(int position) {
        return actions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the row index, so it names a position rather than a particular action.
        return position;
    }

    @Override
    protected ExamModeItemView createView(int position, ViewGroup parent) {
        return ExamModeItemView.create(context);
    }

    @Override
    protected void bindView(ExamModeItemView view, int position) {
        view.bind(getItem(position));
    }

    /**
     * One mode of the list: its title and what choosing it does.
     */
    public static class AsyncAction {
        private final String title;
        private final Runnable action;

        public AsyncAction(String title, Runnable action) {
            this.title = title;
            this.action = action;
        }

        public String getTitle() {
            return title;
        }

        public void run() {
            action.run();
        }
    }
}
