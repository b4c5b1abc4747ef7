/*
 * Lists a testlet's content tree and opens a chapter screen when a leaf row is tapped. The
 * arguments carry only a session id and a testlet id. restoreState reloads the session and the
 * testlet content from the database; setupViews binds the adapter to that content, and the click
 * handler uses the session. Both therefore depend on restoreState having run first.
 */
package unnamed;

import android.os.Bundle;
import android.widget.ListView;

import com.valrivio.util.viewinjector.InjectView;
import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.activity.casestudy.TestletChapterContentActivity;

public class TestletContentsFragment extends BaseFragment {
    private final ContentsViewHolder viewHolder = new ContentsViewHolder();
    private ExamSession2 session;
    private ImageAsset testlet;

    /**
     * Only the session id goes into the arguments. The session is loaded again in restoreState.
     */
    public static TestletContentsFragment newInstanceFromSession(ExamSession2 session, long testletId) {
        return newInstance(session.getId(), testletId);
    }

    @Override
    protected void restoreState(Maybe<Bundle> optional) {
        Bundle bundle = getArguments();
        long sessionId = bundle.getLong("session_id");
        // Both ids are read from getArguments, not from the optional saved-state bundle passed in,
        // and each is resolved with requireById.
        session = getDatabaseHelper().getSessionDao().requireById(sessionId);
        long testletId = bundle.getLong("testlet_id");
        testlet = getDatabaseHelper().getSettingsDao().requireById(testletId).getContent();
    }

    @Override
    protected Object getViewHolder() {
        return viewHolder;
    }

    @Override
    protected void setupListeners() {
        viewHolder.contentsList.setOnItemClickListener((parent, v, position, id) -> {
            TestletContentsAdapter adapter = (TestletContentsAdapter) viewHolder
                    .contentsList.getAdapter();
            // Only leaf nodes open a chapter, and taps on inner nodes do nothing. The node's name
            // and its value's text are passed to the activity together with the session.
            ExamTreeNode selection = adapter.getItem(position).getNode();
            if (selection.isLeaf()) {
                TestletChapterContentActivity.start(getActivity(), session, selection.getName(),
                        selection.getValue().getText());
            }
        });
    }

    @Override
    protected void setupViews() {
        viewHolder.contentsList.setAdapter(new TestletContentsAdapter(getActivity(), testlet));
    }

    /**
     * The keys written here must match the ones read in restoreState. Only ids are stored, so the
     * fragment reloads its data whenever restoreState runs.
     */
    public static TestletContentsFragment newInstance(long sessionId, long testletId) {
        TestletContentsFragment fragment = new TestletContentsFragment();
        Bundle args = new Bundle();

        args.putLong("session_id", sessionId);
        args.putLong("testlet_id", testletId);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_testlet_contents;
    }

    private static class ContentsViewHolder {
        @InjectView(R.id.contents)
        private ListView contentsList;
    }
}
