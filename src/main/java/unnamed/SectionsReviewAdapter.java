/*
 * Backs a list of section review rows, where each item pairs a section id with a string. GetView
 * binds that string along with two counts that loadStats fetches from the session question DAO for
 * the current exam session. Row views are reused when a convertView is passed in, and rows whose
 * stats cannot be loaded show 0 for both counts.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valvaren.examtestingengine.database.DatabaseHelper;
import com.valvaren.examtestingengine.view.item.review.SectionsReviewListItemView;

import java.util.List;

public class SectionsReviewAdapter extends BaseAdapter {
    private final Context context;

    private final DatabaseHelper databaseHelper;

    private final ExamSession2 resultSource;

    private final List<Pair2<Long, String>> items;

    public SectionsReviewAdapter(Context context, DatabaseHelper databaseHelper,
            ExamSession2 resultSource, List<Pair2<Long, String>> items) {
        this.context = context;
        this.databaseHelper = databaseHelper;
        this.resultSource = resultSource;
        this.items = items;
    }

    /**
     * When the helper is not open, this wakes one thread waiting on the connection source's
     * monitor and tries the query anyway; any exception is swallowed and null returned, which
     * getView shows as zeros.
     */
    private Pair2<Integer, Integer> loadStats(long sectionId) {
        if (databaseHelper.isOpen()) {
            return databaseHelper.getSessionQuestionDao()
                    .getEntryStats(resultSource, sectionId);
        }

        try {
            synchronized (databaseHelper.getConnectionSource()) {
                databaseHelper.getConnectionSource().notify();
            }

            return databaseHelper.getSessionQuestionDao()
                    .getEntryStats(resultSource, sectionId);
        } catch (Exception ignored) {
        }

        return null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Pair2<Long, String> getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an id follows the row position rather than the
        // section when items changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SectionsReviewListItemView result;

        if (convertView != null) {
            result = (SectionsReviewListItemView) convertView;
        } else {
            result = SectionsReviewListItemView.create(context);
        }

        Pair2<Long, String> item = getItem(position);
        Pair2<Integer, Integer> stats = loadStats(item.left());

        result.bind(item.right(), stats != null ? stats.left() : 0,
                stats != null ? stats.right() : 0);

        return result;
    }
}
