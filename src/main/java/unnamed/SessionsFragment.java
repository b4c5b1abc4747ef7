/*
 * Shows the incomplete sessions of one exam, whose id comes from the fragment arguments and is
 * looked up in restoreState. A tap asks through confirm dialog 4 whether to continue that session.
 * A long press turns on multiple choice and starts an action mode, whose delete item asks through
 * dialog 5. Dialog answers arrive as events in onConfirmationDialogResultReceived, which either
 * opens QuestionActivity or deletes the checked sessions and reloads the list. actionMode holds
 * the running mode, and toggleMultiSelect keeps the list's choice mode and the adapter's flag in
 * step.
 */
package unnamed;

import android.support.v7.view.ActionMode;
import com.squareup.otto.Subscribe;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.valrivio.util.viewinjector.InjectView;
import com.valrivio.view.list.ListViewEx;
import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.activity.QuestionActivity;

import java.util.List;

/**
 * Fragment listing the sessions of an {@link ExamRecord}.
 */
public class SessionsFragment extends BaseFragment implements ActionMode.Callback
{


    private SessionViews views = new SessionViews();
    private ExamRecord exam;
    private SessionListAdapter adapter;
    /**
     * Empty while no action mode runs; the item click listener uses this to choose between
     * checking a row and opening a session.
     */
    private Maybe<ActionMode> actionMode = Maybe.empty();

    /**
     * Contains the views that this fragment uses.
     */
    private static class SessionViews
    {
        @InjectView(R.id.sessions)
        private ListViewEx sessionList;

        @InjectView(R.id.listEmptyView)
        private View emptyView;
    }

    public static SessionsFragment newInstance(ExamRecord exam)
    {
        return newInstance(exam.getId());
    }

    public static SessionsFragment newInstance(long id)
    {
        SessionsFragment sessionsFragment = new SessionsFragment();
        Bundle args = new Bundle();
        // The same key is read back in restoreState.
        args.putLong("exam_id", id);
        sessionsFragment.setArguments(args);
        return sessionsFragment;
    }

    @Override
    protected void restoreState(Maybe<Bundle> savedInstanceState)
    {
        setHasOptionsMenu(true);

        // The fragment must be built through newInstance; without arguments, getArguments returns
        // null here.
        long examId = getArguments().getLong("exam_id");

        exam = getDatabaseHelper().getExamDao().findById(examId);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_exam_sessions;
    }

    @Override
    protected Object getViewHolder()
    {
        return views;
    }

    @Override
    protected void setupListeners()
    {
        // Adapter clicks are routed into the list's item click, so one listener handles both. The
        // adapter exists only after refreshSessions has run.
        adapter.setItemClickListener(t -> {
            views.sessionList.performItemClick(null, t, 0);
        });

        views.sessionList.setOnItemClickListener((parent, view, position, id) -> {
            // invalidate makes onPrepareActionMode run again, which keeps delete enabled only
            // while a row is checked.
            actionMode.subscribe(ActionMode::invalidate);

            if (!actionMode.isPresent())
            {
                ExamSession2 examSession2 = adapter.getItem(position);

                Bundle args = new Bundle();
                args.putLong("session_id", examSession2.getId());

                // The session id travels in the dialog's data and is read back in case 4 of
                // onConfirmationDialogResultReceived.
                ConfirmDialog.newInstance(4, ConfirmDialog.ButtonSet.YES_CANCEL, "", getString(R.string.dialog_continueSession_text), args).show(getFragmentManager(), null);
            }
        });

        views.sessionList.setOnItemLongClickListener((parent, view, position, id) -> {
            if (!actionMode.isPresent())
            {
                // Multiple choice is turned on before performItemClick so the pressed row becomes
                // the first checked item. Returning true consumes the long press.
                toggleMultiSelect();

                actionMode = Maybe.of(startActionMode(this));

                views.sessionList.performItemClick(null, position, 0);
            }

            return true;
        });
    }

    @Override
    protected void setupViews()
    {
        views.sessionList.setEmptyView(views.emptyView);

        refreshSessions();
    }

    /**
     * Refresh the list of sessions.
     */
    public void refreshSessions()
    {
        List<ExamSession2> sessions = getDatabaseHelper().getSessionDao().findIncompleteSessionsForItem(exam);

        if (adapter == null)
        {
            // On the first refresh the adapter is created with the activity and database helper;
            // later refreshes reuse it and swap in the new list.
            adapter = new SessionListAdapter(getActivity(), getDatabaseHelper(), sessions);
            adapter.markSelectionReady();
            adapter.notifyDataSetChanged();
            views.sessionList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        else
        {
            adapter.markSelectionReady();
            adapter.notifyDataSetChanged();
            adapter.setSessions(sessions);

            // The context and database are replaced on every later refresh, and the adapter is set
            // on the list again.
            adapter.setContext(getActivity());
            adapter.setDatabase(getDatabaseHelper());

            adapter.notifyDataSetInvalidated();
            views.sessionList.setAdapter(adapter);
        }

        // The checked count may have changed with the new list, so the action menu state is
        // recomputed.
        actionMode.subscribe(ActionMode::invalidate);
    }

    @Subscribe
    public void onConfirmationDialogResultReceived(ConfirmationResult result)
    {
        if (result.getAnswer() == ConfirmDialog.DialogAnswer.YES)
        {
            switch (result.getDialogId())
            {
                case 4:
                    // This is the Bundle passed as data to dialog 4 when the session was tapped.
                    Bundle bundle = (Bundle) result.getData().get();

                    long sessionId = bundle.getLong("session_id");

                    QuestionActivity.start(getActivity(), sessionId, QuestionActivity.QuestionMode.NORMAL);
                    break;

                case 5:
                    List<ExamSession2> list = views.sessionList.getCheckedItems();
                    // Checked sessions are deleted first, then the checks are cleared before
                    // reloading, so no position stays checked against the new list.
                    getDatabaseHelper().getSessionDao().deleteAll(list);

                    views.sessionList.clearAllChecked();

                    actionMode.subscribe(ActionMode::invalidate);

                    refreshSessions();

                    // If the adapter is now empty but we're still in multi select mode, leave it
                    if ((adapter.getCount() == 0) && views.sessionList.isMultipleChoice() && (actionMode != null) && (actionMode.get() != null))
                    {
                        actionMode.get().finish();
                    }
                    break;
            }
        }
    }

    private void toggleMultiSelect()
    {
        // The new mode is the opposite of the list's current one, so two calls restore it;
        // onDestroyActionMode relies on this to undo the switch made on long press.
        boolean multiSelect = !views.sessionList.isMultipleChoice();

        views.sessionList.setChoiceMode(multiSelect ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
        adapter.setMultiSelect(multiSelect);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu)
    {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.cab_sessions, menu);

        // The title is cleared only when the fragment has an action bar.
        if (getActionBar() != null)
        {
            mode.setTitle("");
        }

        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu)
    {
        // Re-evaluated on every invalidate, so delete is enabled only while at least one row is
        // checked.
        menu.findItem(R.id.delete).setEnabled(views.sessionList.getCheckedItemCount() > 0);

        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.invertSelection:
                views.sessionList.invertCheckedItems();
                actionMode.get().invalidate();
                break;

            case R.id.delete:
                // Exactly one checked session picks the singular title and text; any other count
                // picks the plural strings.
                boolean single = views.sessionList.getCheckedItems().size() == 1;

                int dialogContent = single ? R.string.dialog_deleteSession_title : R.string.dialog_deleteSessions_title;
                int dialogText = single ? R.string.dialog_deleteSession_text : R.string.dialog_deleteSessions_text;

                ConfirmDialog.newInstance(5, ConfirmDialog.ButtonSet.YES_CANCEL, dialogContent, dialogText).show(getFragmentManager(), null);
                break;

            default:
                // Returning false leaves unhandled items to other handlers.
                return false;
        }

        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode)
    {
        // The mode is cleared first, so later item clicks go back to opening sessions; then the
        // checks are cleared and multiple choice is turned off.
        actionMode = Maybe.empty();

        views.sessionList.clearAllChecked();
        toggleMultiSelect();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState)
    {
        super.onViewStateRestored(savedInstanceState);

        // If the restored list still has checked rows, multiple choice is toggled and an action
        // mode is started again, so the selection can still be acted on.
        if (views.sessionList.hasCheckedItems())
        {
            toggleMultiSelect();

            actionMode = Maybe.of(startActionMode(this));
        }
    }
}
