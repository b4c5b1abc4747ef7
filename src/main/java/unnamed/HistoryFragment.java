package unnamed;

import android.view.View;
import android.widget.ListView;

import com.valrivio.util.viewinjector.InjectView;
import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.activity.review.CompletedSessionResultsReviewActivity;

/**
 * Last page of the exam screen: the completed sessions of the exam, newest first.
 */
public class HistoryFragment extends ExamPage {

    private final HistoryViews views = new HistoryViews();

    private static class HistoryViews {
        @InjectView(R.id.history)
        private ListView historyList;

        @InjectView(R.id.listEmptyView)
        private View emptyView;
    }

    public static HistoryFragment newInstance(ExamRecord exam) {
        return forExam(new HistoryFragment(), exam);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exam_history;
    }

    @Override
    protected Object getViewHolder() {
        return views;
    }

    @Override
    protected void setupViews() {
        views.historyList.setEmptyView(views.emptyView);
        HistoryListAdapter adapter = new HistoryListAdapter(getActivity(), getDatabaseHelper(), getDatabaseHelper().getSessionDao().findCompletedSessions(exam));
        // Every row belongs to this exam, so its name is left out of the rows.
        adapter.markLoaded();
        views.historyList.setAdapter(adapter);
    }

    @Override
    protected void setupListeners() {
        // A completed session opens its review, which leads on to its results.
        views.historyList.setOnItemClickListener((parent, view, position, id) ->
                CompletedSessionResultsReviewActivity.startReview(getActivity(), (ExamSession2) parent.getItemAtPosition(position)));
    }
}
