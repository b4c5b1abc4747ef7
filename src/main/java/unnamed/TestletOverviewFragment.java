/*
 * Fragment showing a testlet's stored overview content, with a button that opens its exhibits. The
 * session and testlet ids travel in the argument bundle built by createWithIds; restoreState reads
 * them back and loads the testlet's content, which setupViews renders only when the load
 * succeeded. The listeners open an image viewer for clicked image links, keyed by the session id,
 * and the exhibits screen for the testlet id.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.valrivio.util.viewinjector.InjectView;
import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.activity.ImageActivity;
import com.valvaren.examtestingengine.activity.exhibit.TestletExhibitsActivity;
import com.valvaren.examtestingengine.view.StoredContentView;

public class TestletOverviewFragment extends BaseFragment {
    private long sessionId;
    private long testletId;

    private final OverviewViews views = new OverviewViews();

    private ImageAsset overview;

    public static TestletOverviewFragment newInstance(ExamSession2 session, long testletId){
        // Unboxing the session's Long id throws NullPointerException when the session has no id.
        return createWithIds(session.getId().longValue(), testletId);
    }

    @Override
    protected Object getViewHolder() {
        return views;
    }

    @Override
    protected void setupListeners() {
        views.overviewView.setImageClickListener(link ->
                ImageActivity.start(TestletOverviewFragment.this.getActivity(), sessionId, link, false));
        views.exhibitsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TestletExhibitsActivity.start(TestletOverviewFragment.this.getActivity(), testletId);
            }
        });
    }

    @Override
    protected void setupViews() {
        if (overview != null) {
            views.overviewView.setStoredContent(overview.getOverview().getText(), true);
            // GONE hides the exhibits button and frees its layout space when the testlet has no
            // exhibits.
            views.exhibitsButton.setVisibility(overview.getExhibits().isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    public static TestletOverviewFragment createWithIds(long sessionId, long testletId) {
        TestletOverviewFragment fragment = new TestletOverviewFragment();
        Bundle args = new Bundle();
        args.putLong("session_id", sessionId);
        args.putLong("testlet_id", testletId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void restoreState(Maybe<Bundle> arguments) {
        // Reads the bundle set by createWithIds; the arguments parameter passed in is not used.
        Bundle args = getArguments();
        sessionId = args.getLong("session_id");
        testletId = args.getLong("testlet_id");
        try {
            // The testlet id is looked up through the settings DAO, and any exception from the
            // lookup or from reading its content is swallowed.
            overview = getDatabaseHelper().getSettingsDao().findById(Long.valueOf(testletId)).getContent();
        }catch (Exception e){
            // The overview stays unset; setupViews then leaves the views untouched.
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_testlet_overview;
    }

    /**
     * Each InjectView annotation names the layout view that its field is bound to.
     */
    private static class OverviewViews {
        @InjectView(R.id.overview) private StoredContentView overviewView;
        @InjectView(R.id.exhibits) private Button exhibitsButton;
    }
}
