package unnamed;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.valrivio.view.list.BindingAdapter;
import com.valvaren.examtestingengine.database.DatabaseHelper;
import com.valvaren.examtestingengine.view.item.review.ReviewListItemView;

/**
 * List adapter of the review screens: one row per answer state of a session. Subclasses choose
 * which answer states are listed and how they are numbered; rows are loaded on demand and cached
 * until refresh.
 */
public abstract class ReviewAdapter extends BindingAdapter<ReviewListItemView, AnswerState> {
    /**
     * Loaded answer states, keyed as the subclass loads them.
     */
    protected final SparseArray<AnswerState> cache = new SparseArray<>();
    protected DatabaseHelper helper;
    protected final ExamSession2 mode;
    private final Context context;
    /**
     * Whether the rows show the correct and incorrect marks.
     */
    private final boolean showResults;

    public ReviewAdapter(Context context, DatabaseHelper helper, ExamSession2 mode, boolean showResults) {
        this.context = context;
        this.helper = helper;
        this.mode = mode;
        this.showResults = showResults;
    }

    protected ExamSession2 getMode() {
        return mode;
    }

    protected DatabaseHelper getHelper() {
        return helper;
    }

    protected abstract AnswerState loadQuestion(DatabaseHelper helper, ExamSession2 mode, int position);

    /**
     * The question number shown on the row at the position, from 1.
     */
    protected abstract long toFilteredPosition(int position);

    @Override
    public abstract AnswerState getItem(int position);

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    protected ReviewListItemView createView(int position, ViewGroup parent) {
        return ReviewListItemView.create(context);
    }

    @Override
    protected void bindView(ReviewListItemView view, int position) {
        view.bind(toFilteredPosition(position), getItem(position), showResults);
    }

    /**
     * Drops the cached rows, so the list shows the answers as they are stored now.
     */
    public void refresh(DatabaseHelper helper) {
        this.helper = helper;
        cache.clear();
        notifyDataSetChanged();
    }
}
