/*
 * Runs one drag-and-drop style question of an exam session for a result. onPreCreate loads the
 * session, builds the question through QuestionFactory according to the launch mode, and picks the
 * answer type. setupViews instantiates that type's view class and places it in the container. An
 * optional countdown stored on the session restarts in onResume and stops in onPause, writing the
 * elapsed time back to the database; pausing shows a dimmed overlay with a resume button. Leaving
 * through the home arrow or the apply item returns RESULT_OK with the question index and state,
 * while an unsupported question returns RESULT_CANCELED.
 */
package com.valvaren.examtestingengine.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrivio.util.viewinjector.InjectView;
import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.intent.DragAndDropQuestionChangedIntent;
import com.valvaren.examtestingengine.view.question.component.DragAndDropQuestionAnswerView;
import com.valvaren.examtestingengine.view.question.component.HotAreaQuestionAnswerView;
import com.valvaren.examtestingengine.view.question.component.PointAndShootQuestionAnswerView;
import com.valvaren.examtestingengine.view.question.component.SelectAndPlaceQuestionAnswerView;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

import unnamed.DragAndDropQuestion;
import unnamed.ExamSession2;
import unnamed.FeatureKey;
import unnamed.Injector;
import unnamed.Maybe;
import unnamed.Pair2;
import unnamed.PreferenceHelper;
import unnamed.Provider;
import unnamed.QuestionFactory;
import unnamed.QuestionType;

public class DragAndDropQuestionActivity extends BaseActivity {
    public static void startWithSession(Fragment fragment, ExamSession2 session, int questionIndex, boolean readOnly, QuestionActivity.QuestionMode mode) {
        start2(fragment, session.getId().longValue(), questionIndex, readOnly, mode);
    }

    /**
     * Static guard against launching twice. start2 sets it and onPause of the launched screen
     * clears it.
     */
    private static boolean launching;

    public static void start2(Fragment fragment, long sessionId, int questionIndex, boolean readOnly, QuestionActivity.QuestionMode mode) {
        if (!launching) {
            launching = true;
            Intent intent = new Intent(fragment.getActivity(), DragAndDropQuestionActivity.class);
            intent.putExtra("session_id", sessionId);
            intent.putExtra("question_index", questionIndex);
            intent.putExtra("read_only_mode", readOnly);
            intent.putExtra("mode", mode);

            // Started from the fragment with request code 5, so the result goes to that fragment's
            // onActivityResult.
            fragment.startActivityForResult(intent, 5);
        }
    }

  private CountDownTimer timer;
  /**
   * Set before finish or on back so that pauseTimer skips showing the resume overlay.
   */
  boolean finishing = false;
  long elapsedSeconds;
  long totalSeconds;
  private boolean wasPaused = false;
  private boolean timerEnabled = true;

  /**
   * 1 on a fresh create and 2 after a restore. onStart uses it to decide whether to play the slide
   * transition.
   */
  private int iteration;
  /**
   * The session loaded in onPreCreate. Its time limit and elapsed time drive the timer, and
   * pauseTimer saves it.
   */
  private ExamSession2 question;
  private int questionIndex;
  private DragAndDropQuestion questionModel;
  private boolean readOnly;
  private DragAndDropAnswerType answerType;
  /**
   * Links each supported QuestionType to a title string and the answer view class built for it.
   */
  private static enum DragAndDropAnswerType {
    POINT_AND_SHOOT(QuestionType.POINT_AND_SHOOT, R.string.title_dragAndDropQuestion_pointAndShoot, PointAndShootQuestionAnswerView.class),
    HOT_AREA(QuestionType.HOT_AREA, R.string.title_dragAndDropQuestion_hotArea, HotAreaQuestionAnswerView.class),
    SELECT_AND_PLACE(QuestionType.SELECT_AND_PLACE, R.string.title_dragAndDropQuestion_selectAndPlace, SelectAndPlaceQuestionAnswerView.class);

    /**
     * Returns null for any QuestionType outside the three constants, which onPreCreate treats as
     * unsupported.
     */
    public static DragAndDropAnswerType fromType(QuestionType t) {
      return typeMap.get(t);
    }
    public int getTitleResId() { return titleResId; }
    public Class<? extends DragAndDropQuestionAnswerView> getViewClass() { return viewClass; }
    private final QuestionType type;
    private final int titleResId;
    private final Class<? extends DragAndDropQuestionAnswerView> viewClass;
    private DragAndDropAnswerType(QuestionType t, int titleResId, Class<? extends DragAndDropQuestionAnswerView> viewClass) {
      type = t;
      this.titleResId = titleResId;
      this.viewClass = viewClass;
    }

    private static final Map<QuestionType, DragAndDropAnswerType> typeMap;
    static {
      // Filled once when the enum is initialised, keyed by each constant's question type.
      typeMap = new EnumMap<QuestionType, DragAndDropAnswerType>(QuestionType.class);
      for (DragAndDropAnswerType t : EnumSet.allOf(DragAndDropAnswerType.class)) {
        typeMap.put(t.type, t);
      }
    }
  }

    /**
     * Holds the shared Injector for the build method in a nested interface, so it is created only
     * when first used.
     */
    private interface DragAndDropBuilderHolder {
        static final Provider<DragAndDropQuestionAnswerView, DragAndDropQuestionAnswerView, Context> builder = new Injector<>("build");
    }
  private DragAndDropQuestionAnswerView getAnswerView() {
    // Asks the provider for an instance of the view class chosen by answerType, passing this
    // activity as the Context, and casts the result.
    return (DragAndDropQuestionAnswerView) DragAndDropBuilderHolder.builder.provide(answerType.getViewClass(), this).get();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    iteration = 1;
    if (savedInstanceState != null) {
      iteration++;
    }
  }

    static class DragAndDropViews {
        @InjectView(R.id.container) private ViewGroup container;
        @InjectView(R.id.timerQuestionResume) private Button resumeButton;
        @InjectView(R.id.timerQuestionResume_container) private RelativeLayout resumeContainer;
        @InjectView(R.id.top_title) private TextView titleView;
        @InjectView(R.id.btn_back_arrow) private ImageButton backArrow;
        @InjectView(R.id.btn_back) private Button backButton;
        @InjectView(R.id.time) TextView timerText;

        private DragAndDropQuestionAnswerView answerView;

        private DragAndDropViews() {}
    }
    final DragAndDropViews views = new DragAndDropViews();

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    // Apply and reset items are offered only when the question can be edited.
    if (!readOnly)
      getMenuInflater().inflate(R.menu.drag_and_drop_question, menu);
    return super.onCreateOptionsMenu(menu);
  }

  private void finishQuestion() {
    // Translation is clamped first, so the state taken on the next line follows the clamped
    // position.
    views.answerView.clampTranslation();
    setResult(RESULT_OK, new DragAndDropQuestionChangedIntent(questionIndex, questionModel.getState()));
    // finishing is set before finish so the pauseTimer call from onPause leaves the overlay
    // hidden.
    finishing = true;
    finish();
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent e) {
    // every key is consumed; back only marks the screen as finishing
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      finishing = true;
    }
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finishQuestion();
        break;
      case R.id.applyAnswer:
        finishQuestion();
        break;
      case R.id.resetAnswer:
        // Reset only refits the answer view; the activity stays open and nothing is returned.
        views.answerView.initializeFit();
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override protected void onPause() {
    super.onPause();
    launching = false;
    // Stops the countdown and stores the elapsed time whenever the screen leaves the foreground.
    pauseTimer(false);
  }

  @Override protected void onResume() {
    super.onResume();
    resumeTimer(false);
  }

  @Override protected void onStart() {
    super.onStart();
    // On a fresh start iteration 1 becomes 2 with no transition. Each later onStart, and a first
    // start after a restore, plays the slide.
    if (iteration > 1) {
      overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    } else if (iteration == 1) {
      iteration++;
    }
  }

  @Override
  protected Object getInjectionTarget() {
    return views;
  }

  @Override
  protected void afterViewsSetup() {
    // Listeners are attached only when the layout supplied backButton; backArrow is then assumed
    // present too.
    if (views.backButton != null) {
      views.backButton.setOnClickListener(new DragDropCloseClickListener(this));
      views.backArrow.setOnClickListener(new DragDropBackClickListener(this));
    }
  }

  @Override
  protected void setupViews() {
    views.container.addView(views.answerView = getAnswerView());
    views.answerView.notifyScaleChanged();
    views.answerView.setQuestion(questionModel);
    // A read-only launch disables the view, so the answer is shown but cannot be changed.
    views.answerView.setEnabled(!readOnly);

    if (views.titleView != null) {
        views.titleView.setText(answerType.getTitleResId());
    }
  }

  @Override
  protected void applyOrientation() {
    String orientation = PreferenceHelper.getStringPreference(this, FeatureKey.SCREEN_ORIENTATION);
    // Same mapping as the other screens: auto chooses user rotation, portrait chooses portrait,
    // and any other value, null included, chooses landscape.
    setRequestedOrientation("auto".equals(orientation) ? ActivityInfo.SCREEN_ORIENTATION_USER
        : "portrait".equals(orientation) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
  }

  private void pauseTimer(boolean fromButton) {
    // Only a button press sets wasPaused, and only to true; resumeTimer clears it.
    if (fromButton)
      wasPaused = fromButton;
    // With no time limit no timer exists, so nothing is dimmed or saved.
    if (timer != null) {
      if (!finishing) {
        views.container.setAlpha(0.2f);
        views.resumeButton.setVisibility(View.VISIBLE);
        views.resumeContainer.setVisibility(View.VISIBLE);
      }

      timer.cancel();
      // Persists elapsedSeconds to the session so a later resumeTimer continues from it.
      question.setTimeNow(elapsedSeconds);
      getDatabaseHelper().getSessionDao().update(question);
    }
  }

  private void resumeTimer(boolean fromButton) {
    // onResume must not undo a pause the user chose; only the resume button, passing true,
    // restarts the timer.
    if (!fromButton) {
      if (wasPaused)
        return;
    }

    wasPaused = false;
    views.container.setAlpha(1.0f);
    views.resumeButton.setVisibility(View.GONE);
    views.resumeContainer.setVisibility(View.GONE);

    // Timer
    totalSeconds = question.getTimeLimit();
    elapsedSeconds = question.getTimeNow();

    if (totalSeconds > 0 && timerEnabled) {
      String seconds = getResources().getString(R.string.readable_seconds);
      // Counts down the remaining time in one-second ticks: a limit of 120 with 45 already used
      // starts at 75 seconds.
      timer = new DragDropCountdownTimer(this, totalSeconds-elapsedSeconds, 1 * 1000, seconds).start();
    }
  }

  @Override protected void onPreCreate(Maybe<Bundle> savedInstanceState) {
    Bundle args = getIntent().getExtras();
    questionIndex = args.getInt("question_index");
    readOnly = args.getBoolean("read_only_mode");
    long sid = args.getLong("session_id");
    question = getDatabaseHelper().getSessionDao().findById(sid);
    Pair2 sessionQuestion;
    QuestionActivity.QuestionMode questionMode = (QuestionActivity.QuestionMode)args.getSerializable("mode");
    // NORMAL resumes, MARKED retries, INCOMPLETED starts and INCORRECT reviews the question. A
    // missing mode extra makes this switch throw NullPointerException.
    switch (questionMode) {
      case NORMAL:
        sessionQuestion = QuestionFactory.resumeQuestion(this, question, questionIndex);
        break;
      case MARKED:
        sessionQuestion = QuestionFactory.retryQuestion(this, question, questionIndex);
        break;
      case INCOMPLETED:
        sessionQuestion = QuestionFactory.startQuestion(this, question, questionIndex);
        break;
      case INCORRECT:
        sessionQuestion = QuestionFactory.reviewQuestion(this, question, questionIndex);
        break;
      default:
        throw new RuntimeException("Unknown mode");
    }

    try {
      try {
        // A question that is not a DragAndDropQuestion fails this cast and is reported as
        // unsupported.
        questionModel = (DragAndDropQuestion)sessionQuestion.left();
        answerType = DragAndDropAnswerType.fromType(questionModel.getType());
      } catch (Exception e) {
        throw new IllegalStateException(String.format("Unsupported drag'n'drop question"));
      }

      if (answerType == null)
        throw new IllegalStateException(String.format("Unsupported drag'n'drop question type '%s'", questionModel.getType().name()));
    } catch (Exception e) {
      setResult(RESULT_CANCELED);
      finishing = true;
      finish();
    }
  }

  @Override
  protected void configureActionBar(android.support.v7.app.ActionBar actionBar) {
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      // answerType may be null after a failed onPreCreate, so the title is set only when it
      // exists.
      if (answerType != null) {
          actionBar.setTitle(answerType.getTitleResId());
      }
      actionBar.setHomeAsUpIndicator(R.drawable.btn_back_top_small);
    }
  }
  @Override
  protected int getLayoutId() { return R.layout.activity_drag_and_drop_question; }
}
