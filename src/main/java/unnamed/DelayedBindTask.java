package unnamed;

import com.valvaren.examtestingengine.view.item.HistoryListItemView;

/**
 * Retries binding one history row, posted by HistoryListAdapter while the database is closed.
 */
class DelayedBindTask implements Runnable {
    final HistoryListAdapter adapter;
    final HistoryListItemView view;
    final int position;

    DelayedBindTask(HistoryListAdapter adapter, HistoryListItemView view, int position) {
        this.adapter = adapter;
        this.view = view;
        this.position = position;
    }

    @Override
    public void run() {
        adapter.bindView(view, position);
    }
}
