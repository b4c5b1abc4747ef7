/*
 * Abstract base for the exam mode screens. It starts a subclass through an intent that carries an
 * exam id and the timer, learning and subscription flags, and a static flag ignores further
 * launches until some mode screen pauses. Before creation it loads the exam record and its library
 * statistics from the database helper. The timer and learning flags come from the intent unless
 * onCreate restored them from saved state. Subclasses read the loaded data through the getters,
 * size timers with calculateTimeLimit and implement toggleTimerMode, which the timer menu item
 * calls.
 */
package com.valvaren.examtestingengine.activity.mode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.activity.BaseActivity;

import unnamed.ExamLibrary;
import unnamed.ExamRecord;
import unnamed.Maybe;

public abstract class ConcreteExamModeActivity extends BaseActivity {
    // set while a mode screen is being started, cleared when it pauses
    private static boolean launching = false;
    /**
     * Loaded in onPreCreate from the exam_id extra; getExam and configureActionBar read it, so
     * both need onPreCreate to have run first.
     */
    private ExamRecord exam;
    /**
     * Set only when onCreate received a saved bundle; onPreCreate then keeps the restored timer
     * and learning flags instead of the intent's.
     */
    private boolean stateRestored;
    protected boolean timerEnabled;
    /**
     * Found in onPrepareOptionsMenu; it stays null until the options menu has been prepared.
     */
    protected MenuItem timerMenuItem;
    private boolean learningMode;
    /**
     * Library entry of the loaded exam; it supplies the time limit and question count used by
     * calculateTimeLimit.
     */
    private ExamLibrary examStats;
    private boolean subscriptionPurchased;

    /**
     * Passes on only the record's id, so callers that hold just an id can use launchWithId
     * directly.
     */
    protected static void launch(Activity activity, Class<? extends ConcreteExamModeActivity> activityClass, ExamRecord examRecord, boolean learningMode, boolean subscriptionPurchased, boolean timerEnabled) {
        ConcreteExamModeActivity.launchWithId(activity, activityClass, examRecord.getId(), learningMode, subscriptionPurchased, timerEnabled);
    }

    protected ExamLibrary getExamStats() {
        return this.examStats;
    }

    protected boolean isLearningMode() {
        return this.learningMode;
    }

    protected boolean isSubscriptionPurchased() {
        return this.subscriptionPurchased;
    }

    @Override
    protected void onPreCreate(Maybe<Bundle> maybe) {
        Bundle extras = this.getIntent().getExtras();
        long l = extras.getLong("exam_id");
        this.exam = this.getDatabaseHelper().getExamDao().findById(l);
        if (!this.stateRestored) {
            this.timerEnabled = extras.getBoolean("is_timer_enabled");
            this.learningMode = extras.getBoolean("is_learning_mode_enabled");
        }

        // Unlike the timer and learning flags, this one is taken from the launching intent on
        // every creation, including after recreation.
        this.subscriptionPurchased = extras.getBoolean("is_subscription_purchased");
        // Must follow the exam lookup, since the library entry is found by the exam's library item
        // id.
        this.examStats = this.getDatabaseHelper().getExamLibraryDao().findById(this.exam.getExamLibraryItemId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // For request codes 3 and 4, a result code of -1 is passed on as this screen's own result
        // and the screen closes. Other result codes keep it open, and other request codes are
        // ignored.
        if (requestCode == 3 || requestCode == 4) {
            if (resultCode != -1) return;
            this.setResult(-1);
            this.finish();
            return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.timerEnabled = savedInstanceState.getBoolean("is_timer_enabled");
            this.learningMode = savedInstanceState.getBoolean("is_learning_mode_enabled");
            this.stateRestored = true;
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.timer_mode, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // The hard-coded id finishes the screen and the timer item toggles the timer; in both
        // cases the item is still passed to super.
        if (itemId == 16908332) {
            this.finish();
        } else if (itemId == R.id.timerMode) {
            this.toggleTimerMode();
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the launch guard so that the next launchWithId call starts a screen again.
        launching = false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Each time the menu is prepared, the current timer flag is re-applied through the
        // overridable enableTimer or updateScreenWakeLock; the base versions only set the flag.
        boolean enabled = this.timerEnabled;
        this.timerMenuItem = menu.findItem(R.id.timerMode);
        if (enabled) {
            this.enableTimer();
        } else {
            this.updateScreenWakeLock();
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        bundle.putBoolean("is_timer_enabled", this.timerEnabled);
        bundle.putBoolean("is_learning_mode_enabled", this.learningMode);
        bundle.putBoolean("is_subscription_purchased", this.subscriptionPurchased);
        super.onSaveInstanceState(bundle);
    }

    /**
     * The base version only clears timerEnabled.
     */
    protected void updateScreenWakeLock() {
        this.timerEnabled = false;
    }


    /**
     * The base version only sets timerEnabled.
     */
    protected void enableTimer() {
        this.timerEnabled = true;
    }


    // seconds per question, clamped to 10..300 (60 when unknown)
    protected int calculateTimeLimit() {
        int timeLimit = this.examStats.getTimeLimit();
        long questionCount = this.examStats.getRealQuestionCount();
        // The limit is multiplied by 60 and divided as a long because questionCount is long.
        // Example: 90 over 60 questions gives 5400 / 60 = 90. 120 over 10 gives 720, returned as
        // 300. 10 over 100 gives 6, returned as 10. 1 over 100 truncates to 0, so 60 is returned.
        int secondsPerQuestion = timeLimit > 0 && questionCount > 0 ? (int) (timeLimit * 60 / questionCount) : 0;
        if (secondsPerQuestion == 0) {
            return 60;
        }
        if (secondsPerQuestion > 300) {
            return 300;
        }
        if (secondsPerQuestion < 10) {
            return 10;
        }
        return secondsPerQuestion;
    }

    protected ExamRecord getExam() {
        return this.exam;
    }

    protected static void launchWithId(Activity activity, Class<? extends ConcreteExamModeActivity> activityClass, long l, boolean learningMode, boolean subscriptionPurchased, boolean timerEnabled) {
        // A launch while the flag is set is dropped with no result, e.g. a second tap before the
        // first mode screen pauses.
        if (ConcreteExamModeActivity.launching) {
            return;
        }
        ConcreteExamModeActivity.launching = true;
        Intent intent = ConcreteExamModeActivity.createIntent(activity, activityClass, l, learningMode, subscriptionPurchased, timerEnabled);
        // Request code 2; the caller receives the mode screen's result in its own
        // onActivityResult.
        activity.startActivityForResult(intent, 2);
    }

    private static Intent createIntent(Context context, Class<? extends ConcreteExamModeActivity> activityClass, long l, boolean learningMode, boolean subscriptionPurchased, boolean timerEnabled) {
        Intent intent = new Intent(context, activityClass);
        // These keys must match the ones read in onPreCreate and written in onSaveInstanceState.
        intent.putExtra("exam_id", l);
        intent.putExtra("is_timer_enabled", timerEnabled);
        intent.putExtra("is_learning_mode_enabled", learningMode);
        intent.putExtra("is_subscription_purchased", subscriptionPurchased);
        return intent;
    }

    protected void setLearningEnabled(boolean enabled) {
        this.learningMode = enabled;
    }

    @Override
    protected void configureActionBar(android.support.v7.app.ActionBar actionBar) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Reads exam, so this must run after onPreCreate has loaded it.
        actionBar.setSubtitle(exam.getName());
        actionBar.setHomeAsUpIndicator(R.drawable.btn_back_top_small);
    }

    /**
     * Called when the timer menu item is selected; implementations flip the timer state.
     */
    protected abstract void toggleTimerMode();

}
