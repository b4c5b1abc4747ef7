/*
 * Adapts a list of exam sessions to HistoryListItemView rows, binding each with the exam's name,
 * read through the database helper's exam DAO and memoised per exam id. Binding needs an open
 * database: when it is closed, bindView posts a DelayedBindTask on the row 300 ms later instead of
 * binding. The showResults and loaded flags pass unchanged into every bind.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.valrivio.view.list.BindingAdapter;
import com.valvaren.examtestingengine.database.DatabaseHelper;
import com.valvaren.examtestingengine.view.item.HistoryListItemView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryListAdapter extends BindingAdapter<HistoryListItemView, ExamSession2> {
    boolean showResults;
    boolean loaded = false;
    private Context context;
    /**
     * Maps exam id to name; entries last as long as the adapter, since neither setItems nor
     * setDatabaseHelper clears them.
     */
    private final Map<Long, CharSequence> textCache = new HashMap();
    DatabaseHelper databaseHelper;
    private List<ExamSession2> items;

    public HistoryListAdapter(Context context, DatabaseHelper databaseHelper, List<ExamSession2> items) {
        this.context = context;
        this.databaseHelper = databaseHelper;
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    final CharSequence getCachedDescription(int position) {
        long examId = this.getItem(position).getExamId();
        CharSequence result;
        // Example: the first call for exam 42 queries the DAO and stores the name, and later calls
        // for 42 return the stored value.
        if (this.textCache.containsKey(examId)) {
            result = (CharSequence) this.textCache.get(examId);
        } else {
            try {
                result = this.databaseHelper.getExamDao().findById(Long.valueOf(examId)).getName();
                this.textCache.put(examId, result);
            } catch (Exception e) {
                result = "";
                this.textCache.put(examId, result);
            }
        }

        return (CharSequence) result;
    }

    @Override
    public ExamSession2 getItem(int position) {
        return (ExamSession2) this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they shift when setItems replaces the list.
        return (long) position;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    protected HistoryListItemView createView(int position, ViewGroup parent) {
        return HistoryListItemView.create(this.context);
    }

    @Override
    protected void bindView(HistoryListItemView view, int position) {
        if (this.databaseHelper.isOpen()) {
            view.bind(this.getCachedDescription(position), this.getItem(position), this.databaseHelper, this.showResults, this.loaded);
        } else {
            view.postDelayed(new DelayedBindTask(this, view, position), 300L);
        }

    }

    public void setDatabaseHelper(DatabaseHelper databaseHelper) {
        this.databaseHelper = databaseHelper;
    }

    public void setItems(List<ExamSession2> items) {
        this.items = items;
    }

    public void setShowResults(boolean showResults) {
        this.showResults = showResults;
    }

    public void markLoaded() {
        this.loaded = true;
    }
}
