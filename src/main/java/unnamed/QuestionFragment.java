/*
 * Shows one question of an exam session and keeps its saved answer state in step with what the
 * user does. newInstance packs the index, session id, question type, session question id and mode
 * into arguments; restoreState reads them back and loads the session, so it must run before
 * onCreateView, which picks a question view by type, and before setupViews and setupListeners.
 * setupViews loads the item and its answer state and binds them to the view, with this fragment as
 * answer listener. Answers, marks and explanation visibility are saved through the session
 * question DAO, and drag-and-drop edits come back through onActivityResult.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welritix.utilsdk.exam.question.component.CaseStudy;
import com.welritix.utilsdk.exam.question.state.DragAndDropQuestionInnerState;
import com.valvaren.examtestingengine.activity.CaseStudyActivity;
import com.valvaren.examtestingengine.activity.DragAndDropQuestionActivity;
import com.valvaren.examtestingengine.activity.FeedbackActivity;
import com.valvaren.examtestingengine.activity.ImageActivity;
import com.valvaren.examtestingengine.activity.QuestionActivity;
import com.valvaren.examtestingengine.activity.exhibit.ExhibitsActivity;
import com.valvaren.examtestingengine.intent.DragAndDropQuestionChangedIntent;
import com.valvaren.examtestingengine.view.question.FillInTheBlankQuestionView;
import com.valvaren.examtestingengine.view.question.HotAreaQuestionView;
import com.valvaren.examtestingengine.view.question.ListenersHolder;
import com.valvaren.examtestingengine.view.question.MultipleChoiceQuestionView;
import com.valvaren.examtestingengine.view.question.PointAndShootQuestionView;
import com.valvaren.examtestingengine.view.question.QuestionView;
import com.valvaren.examtestingengine.view.question.SelectAndPlaceQuestionView;
import com.valvaren.examtestingengine.view.question.SingleChoiceQuestionView;

import rx.functions.Action0;

public class QuestionFragment extends BaseFragment
        implements QuestionView.AnswerListener {

    /**
     * Only results carrying this request code are handled in onActivityResult; with any other code
     * only the superclass call runs.
     */
    private static final int REQUEST_CODE_DRAG_AND_DROP = 5;
    private QuestionType questionType;
    private int questionIndex;
    /**
     * Loaded by id from the session DAO in restoreState; the arguments hold only the id, never the
     * session object.
     */
    private ExamSession2 questionKey;
    private final ViewHolder viewHolder = new ViewHolder();
    /**
     * Null until loadQuestion runs; setMarked and onQuestionAnswered use it without a null check,
     * so they need a loaded question, while hasAnswer and isLocked treat null as false.
     */
    private AnswerState answerState;
    private Long attemptId;
    private QuestionActivity.QuestionMode mode;
    private long sessionQuestionId;

    public QuestionFragment() {
    }

    /**
     * Writes the flag through to the session question DAO at once instead of waiting for an
     * answer.
     */
    public void setMarked(boolean isMarked) {
        answerState.setMarked(isMarked);
        getDatabaseHelper().getSessionQuestionDao().update(answerState);
    }

    @Override
    protected void setupListeners() {

        // Needs the view built in onCreateView and the session loaded in restoreState; a null
        // questionView or questionKey fails here.
        ListenersHolder listeners = viewHolder.questionView.getListenersHolder();

        listeners.setImageClickListener(name -> {
            ((QuestionActivity) getActivity()).setFinishRequested();
            ImageActivity.start(getActivity(), questionKey, name, true);
        });

        listeners.setExhibitsListener(() ->
                ExhibitsActivity.start(getActivity(), questionKey));

        // Both lookups are dereferenced without null checks, so the library item and the exam that
        // the session refers to must exist.
        ExamLibrary library = getDatabaseHelper().getExamLibraryDao().findById(questionKey.getExamLibraryItemId());
        ExamRecord record = getDatabaseHelper().getExamDao().findById(questionKey.getExamId());
        String explanationTitle1 = library.getExamName();
        String explanationTitle2 = library.getExamNumber();
        String questionSubject = record.getName();
        String subjectTunnel = questionSubject;
        // Appends whichever of exam number and exam name is non-blank after trimming, with the
        // number first when both are. Example: record name "Net", name " " and number "N10" give
        // "Net, N10"; both blank leaves "Net". The untrimmed values are what get appended.
        if (explanationTitle1.trim().length() + explanationTitle2.trim().length() > 0)
            if (explanationTitle1.trim().length() == 0)
                subjectTunnel += ", " + explanationTitle2;
            else if (explanationTitle2.trim().length() == 0)
                subjectTunnel += ", " + explanationTitle1;
            else
                subjectTunnel += ", " + explanationTitle2 + ", " + explanationTitle1;

        subjectTunnel += "\n";

        // The subject ends with a second line naming the session question id, e.g. "Net, N10\n
        // QuestionId: 7".
        subjectTunnel += " QuestionId: " + sessionQuestionId;
        // Copied into an effectively final variable so the lambda below can capture it; the
        // subject is fixed when the listeners are set up.
        String finalSubject = subjectTunnel;

        listeners.setSendFeedbackListener(() -> {

            String feedbackBodyText = finalSubject;
            try {

                // The preview is at most 40 characters: text of 100 characters gives its first 40
                // plus "...", and text of 12 gives all 12 plus "...". Any exception, such as a
                // null question or content, drops the preview, and the feedback screen still
                // opens.
                int maxSize = viewHolder.questionView.getQuestion().getContent().getText().toString().length();
                if (maxSize > 40)
                    maxSize = 40;

                feedbackBodyText += "\n" + " Starts with: " + viewHolder.questionView.getQuestion().getContent().getText().toString().substring(0, maxSize) + "...";
            } catch (Exception e) {
                // the question preview is optional in the feedback
            }
            FeedbackActivity.start(getActivity(), feedbackBodyText);
        });

        listeners.setAuxiliaryListener(() -> {
            // Assumes the bound question is an ExamQuestion; any other type throws
            // ClassCastException on click.
            CaseStudy caseStudy = ((ExamQuestion) viewHolder.questionView.getQuestion()).getCaseStudy();
            CaseStudyActivity.startWithSession(getActivity(), questionKey, caseStudy);
        });

        // One callback serves the point-and-shoot, extra and select-and-place listeners; the
        // read-only flag it passes on is the view's enabled state inverted, read at click time.
        Action0 callback = () -> {
            ((QuestionActivity) getActivity()).setFinishRequested();
            DragAndDropQuestionActivity.startWithSession(this, questionKey, questionIndex, !viewHolder.questionView.isEnabled(), mode);
        };
        listeners.setPointAndShootListener(callback);
        listeners.setExtraListener(callback);
        listeners.setSelectAndPlaceListener(callback);
    }

    public boolean hasAnswer() {
        // True only once a state is loaded and it holds answers; a null state counts as
        // unanswered.
        return answerState != null && answerState.getAnswersReal() != null;
    }

    public AnswerState getAnswerState() {
        return answerState;
    }

    public Long getAttemptId() {
        return attemptId;
    }

    public boolean isLocked() {
        // A question counts as locked once its explanation is shown.
        return answerState != null && answerState.isExplanationVisible();
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void restoreState(Maybe<Bundle> savedState) {
        Bundle args = getArguments();
        // Keys must match those written in newInstance; a missing key yields the Bundle default of
        // 0, or null for the serializable mode.
        questionIndex = args.getInt("question_index");
        long sessionId = args.getLong("session_id");
        questionKey = getDatabaseHelper().getSessionDao().findById(sessionId);
        // Converted back from the int stored by newInstance; createQuestionView switches on this,
        // so it must be set before onCreateView.
        questionType = QuestionType.fromValue(args.getInt("question_type"));
        sessionQuestionId = args.getLong("session_question_id");
        mode = (QuestionActivity.QuestionMode) args.getSerializable("mode");
    }

    @Override
    protected void setupViews() {
        loadQuestion();
    }

    protected void onReleaseResources() {
    }

    private void loadQuestion() {
        // Loads the content item and its answer state together. The item's testlet id (its
        // timestamp) becomes the attempt id.
        Pair2<ExamContentItem, AnswerState> questionState =
                QuestionFactory.loadQuestion(getActivity(), sessionQuestionId);

        // The left side is the content item and the right is its stored answer state; both stay in
        // fields for the listener callbacks.
        ExamContentItem question = questionState.left();
        attemptId = question.getTimestamp();
        answerState = questionState.right();

        // Passing this as the answer listener routes answers to onQuestionAnswered, which saves
        // them.
        viewHolder.questionView.bindQuestion(questionKey.getExamLibraryItemId(),
                question, this);

        ((QuestionActivity) getActivity()).onQuestionStateChanged(questionIndex, answerState, attemptId);
    }

    @Override
    protected Object getViewHolder() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewHolder.questionView = createQuestionView();
        // createQuestionView returns null for any type without a case, so an unhandled type fails
        // here instead of later.
        if (viewHolder.questionView == null)
            throw new IllegalStateException("Instantiated question view is null.");

        viewHolder.questionView.inflateLayout();
        return viewHolder.questionView;
    }

    private QuestionView createQuestionView() {

        // Only the six types below get a view; a null questionType throws NullPointerException at
        // the switch.
        switch (questionType) {
            case SINGLE_CHOICE:
                return SingleChoiceQuestionView.create(getActivity());
            case MULTIPLE_CHOICE:
                return MultipleChoiceQuestionView.create(getActivity());
            case FILL_IN_THE_BLANK:
                return FillInTheBlankQuestionView.create(getActivity());
            case SELECT_AND_PLACE:
                return SelectAndPlaceQuestionView.create(getActivity());
            case POINT_AND_SHOOT:
                return PointAndShootQuestionView.create(getActivity());
            case HOT_AREA:
                return HotAreaQuestionView.create(getActivity());
        }

        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All four checks must pass: the drag-and-drop request code, a success result, an intent
        // of the expected kind, and a bound question that is a DragAndDropQuestion; otherwise the
        // result is ignored.
        if (requestCode == REQUEST_CODE_DRAG_AND_DROP && resultCode == Activity.RESULT_OK
                && DragAndDropQuestionChangedIntent.isDragAndDropQuestionChangedIntent(data)
                && viewHolder.questionView.getQuestion() instanceof DragAndDropQuestion) {
            int index = DragAndDropQuestionChangedIntent.getQuestionIndex(data);
            // The result names the question it belongs to; a result for another index leaves this
            // question unchanged.
            if (index == questionIndex) {
                DragAndDropQuestionInnerState state = DragAndDropQuestionChangedIntent.getDragAndDropQuestionInnerState(data);
                ((DragAndDropQuestion) viewHolder.questionView.getQuestion()).setState(state);
                // The new inner state is set on the question first, so the view refreshes from it.
                viewHolder.questionView.onQuestionChanged();
            }
        }
    }

    /**
     * Stores only the session id, so restoreState loads the session again.
     */
    public static QuestionFragment newInstance(int index, ExamSession2 key,
                                               QuestionType questionType, long sessionQuestionId, QuestionActivity.QuestionMode mode) {

        return newInstance(index, key.getId(), questionType, sessionQuestionId, mode);
    }

    public static QuestionFragment newInstance(int index, long sessionId,
                                               QuestionType questionType, long sessionQuestionId, QuestionActivity.QuestionMode mode) {

        // The arguments Bundle is the only place these values are kept, and restoreState reads
        // them back from it.
        QuestionFragment instance = new QuestionFragment();
        Bundle args = new Bundle();
        args.putInt("question_index", index);
        args.putLong("session_id", sessionId);
        // The type is stored as its int value and mapped back with QuestionType.fromValue.
        args.putInt("question_type", questionType.getValue());
        args.putLong("session_question_id", sessionQuestionId);
        args.putSerializable("mode", mode);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onQuestionAnswered(ExamContentItem currentQuestion) {
        // The item writes its answers into the state first; then whether they are right is copied
        // into the state and saved.
        currentQuestion.setAnswer(answerState);
        answerState.setCorrect(currentQuestion.isCorrect());
        getDatabaseHelper().getSessionQuestionDao().update(answerState);
    }

    public void updateAnswer(boolean explanationState, boolean needAnimation, boolean commitChanges) {
        // With commitChanges false, only the view changes and nothing is saved.
        if (commitChanges) {
            try {
                answerState.setExplanationVisible(explanationState);
                getDatabaseHelper().getSessionQuestionDao().update(answerState);
            } catch (Exception e) {
                // A failed save is only logged, and the view below is still updated.
                Log.e(e.getMessage(), "DB");
            }
        }

        viewHolder.questionView.setExplanationShown(explanationState, needAnimation);
    }
    /**
     * Holds the single question view made in onCreateView, which every other method reads.
     */
    private static class ViewHolder {
        private QuestionView questionView;
    }
}
