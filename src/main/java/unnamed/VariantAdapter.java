/*
 * Supplies list rows for an exam's variant items, loaded once in the constructor by a database
 * query and shown through recycled ExamVariantItemView rows. The review flag sets the query's
 * showAll argument and is also passed to every row. setDisplayMode changes the mode and highlight
 * used by later getView calls.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valvaren.examtestingengine.database.DatabaseHelper;
import com.valvaren.examtestingengine.database.DatabaseManager;
import com.valvaren.examtestingengine.view.item.mode.ExamVariantItemView;

import java.util.List;

public class VariantAdapter extends BaseAdapter {
    private final Context context;
    private final boolean review;
    private final List<ExamItem> variants;
    private boolean highlight;
    private int mode;

    @Override
    public int getCount() {
        return variants.size();
    }

    /**
     * Reuses convertView when given, casting it to ExamVariantItemView, and binds it to this row's
     * item with the current flags.
     */
    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        ExamVariantItemView view;
        if (convertView != null) {
            view = (ExamVariantItemView) convertView;
        } else {
            view = ExamVariantItemView.create(context);
        }
        view.bind(getItem(index), review, mode, highlight);
        return view;
    }

    @Override
    public ExamItem getItem(int position) {
        return variants.get(position);
    }

    /**
     * Uses the position as the id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setDisplayMode(int mode, boolean highlight) {
        this.mode = mode;
        this.highlight = highlight;
    }

    /**
     * The variants list is fetched here and never reloaded, so later database changes need a new
     * adapter.
     */
    public VariantAdapter(Context context, ExamRecord exam, boolean review) {
        this.context = context;
        this.review = review;
        variants = DatabaseManager.execute(context, new VariantQuery(exam, review)).get();
    }

    /**
     * Queries the exam's items of the VARIANT kind, passing the review flag as showAll.
     */
    private static class VariantQuery implements DatabaseManager.DatabaseQuery<List<ExamItem>> {
        private final boolean showAll;
        private final ExamRecord source;

        @Override
        public Maybe<List<ExamItem>> query(DatabaseHelper dbHelper) {
            return Maybe.of(dbHelper.getRecordDao().getItemsOfTypeFor(source, ExamItem.EntryKind.VARIANT, showAll));
        }

        private VariantQuery(ExamRecord exam, boolean review) {
            this.source = exam;
            this.showAll = review;
        }
    }
}
