/*
 * Builds the list of five test modes for the exam that ExamPage loads. Each mode is an AsyncAction
 * whose Runnable starts its mode activity with the exam, the static learningMode flag, the
 * subscription state from ExamActivity and the SHOW_TIMER preference. A row click sets
 * resumePending and hands the activity's continueAfterPurchase a ResumeAction that wraps this page
 * and the chosen action. performAction is the step that finally runs an action. The page must be
 * hosted by ExamActivity, because both the click handler and the subscription check cast the
 * activity to that class.
 */
package unnamed;

import android.widget.ListView;

import com.valrivio.util.viewinjector.InjectView;
import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.activity.ExamActivity;
import com.valvaren.examtestingengine.activity.mode.ExamSectionsActivity;
import com.valvaren.examtestingengine.activity.mode.ExamVariantsActivity;
import com.valvaren.examtestingengine.activity.mode.IncorrectlyAnsweredModeActivity;
import com.valvaren.examtestingengine.activity.mode.QuestionsRangeActivity;
import com.valvaren.examtestingengine.activity.mode.RandomQuestionsActivity;

import java.util.Arrays;

/**
 * First page of the exam screen: the test modes of the exam. Choosing one goes through
 * ExamActivity.continueAfterPurchase, so without a subscription the purchase flow comes first and
 * the mode opens when it returns.
 */
public class ExamScreen extends ExamPage {

    /**
     * Handed to the mode screens as their learning-mode flag; the modes tab title follows it.
     */
    public static boolean learningMode;

    /**
     * Set while a chosen mode waits for the purchase flow; ResumeAction clears it.
     */
    boolean resumePending;

    private final ModeViews views = new ModeViews();

    private static class ModeViews {
        @InjectView(R.id.modes)
        private ListView modeList;
    }

    public static ExamScreen newInstance(ExamRecord exam) {
        return forExam(new ExamScreen(), exam);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exam_modes;
    }

    @Override
    protected Object getViewHolder() {
        return views;
    }

    @Override
    protected void setupViews() {
        // Each lambda calls isSubscriptionPurchased and isTimerEnabled only when it runs, not when
        // the list is built. A subscription bought in the purchase flow before the mode opens is
        // therefore passed on.
        views.modeList.setAdapter(new ExamModeAdapter(getActivity(), Arrays.asList(
                new ExamModeAdapter.AsyncAction(getString(R.string.session_type_exam),
                        () -> ExamVariantsActivity.start(getActivity(), exam, learningMode, isSubscriptionPurchased(), isTimerEnabled())),
                new ExamModeAdapter.AsyncAction(getString(R.string.session_type_section),
                        () -> ExamSectionsActivity.start(getActivity(), exam, learningMode, isSubscriptionPurchased(), isTimerEnabled())),
                new ExamModeAdapter.AsyncAction(getString(R.string.session_type_range),
                        () -> QuestionsRangeActivity.start(getActivity(), exam, learningMode, isSubscriptionPurchased(), isTimerEnabled())),
                new ExamModeAdapter.AsyncAction(getString(R.string.session_type_random),
                        () -> RandomQuestionsActivity.start(getActivity(), exam, learningMode, isSubscriptionPurchased(), isTimerEnabled())),
                new ExamModeAdapter.AsyncAction(getString(R.string.session_type_incorrect),
                        () -> IncorrectlyAnsweredModeActivity.start(getActivity(), exam, learningMode, isSubscriptionPurchased(), isTimerEnabled())))));
    }

    @Override
    protected void setupListeners() {
        // The clicked item is cast back to AsyncAction because that is the item type of the
        // ExamModeAdapter set in setupViews.
        views.modeList.setOnItemClickListener((parent, view, position, id) -> {
            // Set before continueAfterPurchase is called, so it already reads true while the
            // purchase flow runs.
            resumePending = true;
            ((ExamActivity) getActivity()).continueAfterPurchase(new ResumeAction(this, (ExamModeAdapter.AsyncAction) parent.getItemAtPosition(position)));
        });
    }

    void performAction(ExamModeAdapter.AsyncAction action) {
        action.run();
    }

    private boolean isSubscriptionPurchased() {
        return ((ExamActivity) getActivity()).isSubscriptionActive2();
    }

    private boolean isTimerEnabled() {
        return PreferenceHelper.getBooleanPreference(getActivity(), FeatureKey.SHOW_TIMER);
    }
}
