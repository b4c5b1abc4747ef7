/*
 * Hosts the tabbed view of one exam. onPreCreate loads the ExamRecord by the exam_id extra and
 * stamps its last-used time, then setupViews builds ExamPagerAdapter2 over it and opens the
 * requested tab. Back goes to tab 0 before it closes the screen. Purchase handling runs through
 * continueAfterPurchase, onResume's need_to_purchase flag and the results for codes 9 and 18. The
 * current support action mode is kept in pendingCallback3 so that a page change can end it.
 */
package com.valvaren.examtestingengine.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.view.ActionMode;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valrivio.util.viewinjector.InjectView;
import com.valrivio.view.ViewPagerTabs;
import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.view.ViewPagerEx;

import unnamed.ExamPagerAdapter2;
import unnamed.ExamRecord;
import unnamed.ForwardingActionModeCallback;
import unnamed.Maybe;
import unnamed.SubscriptionStatusEvent;

public class ExamActivity extends SubscriptionBillingActivity implements ViewPager.OnPageChangeListener {

    /**
     * Makes a second start a no-op while one is pending; cleared in onPause.
     */
    private static boolean launching;

    private final Views views = new Views();

    ExamRecord exam;

    private int initialTab;

    boolean onFirstTab;

    private ActionMode pendingCallback3;

    /**
     * Static handle to the most recently created instance, set in onCreate.
     */
    public static Activity instance = null;

    /**
     * Callback to run once the subscription is confirmed active; set by continueAfterPurchase and
     * cleared when a purchase has to start.
     */
    MainActivity.ResultCallback pendingPurchase;

    ExamPagerAdapter2 pagerAdapter;

    @Override
    protected void onSubscriptionChanged() {
        registerLifecycleObject(new SubscriptionStatusEvent());
    }

    @Override
    protected Object getInjectionTarget() {
        return views;
    }

    @Override
    protected void onPause() {
        super.onPause();
        launching = false;
    }


    @Override
    protected void onResume() {
        super.onResume();

        SharedPreferences preferences = getSharedPreferences("ExamResultsActivityNew", MODE_PRIVATE);

        // The flag is reset before acting, so each setting of it triggers one purchase check, made
        // with no callback.
        if (preferences.getBoolean("need_to_purchase", false)) {
            preferences.edit().putBoolean("need_to_purchase", false).apply();
            continueAfterPurchase(null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back on tab 0 closes the activity, and on any other tab it returns to tab 0.
            // Returning true stops the default back handling in both cases.
            if (views.pager.getCurrentItem() == 0) {
                finish();
            }
            else {
                goToFirstTab();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 18) {
            System.out.println("!!! SELECT_PURCHASE_RESULT " + pendingPurchase);
            // For request code 18 the cleanup task runs 500 ms later, and only when a pending
            // callback is held.
            if (pendingPurchase != null) {
                postDelayedTask(new ExamActivityCleanupTask(this), 500L);
            }
        }
    }

    @Override
    protected void afterViewsSetup() {
        views.pager.addOnPageChangeListener(this);
    }

    @Override
    protected void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        super.handleActivityResult(requestCode, resultCode, intent);

        // A cancelled result from code 4 or 2 rebuilds the pager adapter from exam; code 4 also
        // moves to the SESSIONS tab (index 1).
        if(resultCode == Activity.RESULT_CANCELED && (requestCode == 4 || requestCode == 2))
        {
            try {
                views.pager.setAdapter(pagerAdapter = new ExamPagerAdapter2(this, getSupportFragmentManager(), exam));
                if (requestCode == 4) {
                    views.pager.setCurrentItem(Mode.SESSIONS.index);
                }
            } catch (Exception e) {
            }
        }
        if (resultCode == Activity.RESULT_OK) {
            if(requestCode == 2) {
                finish();
            } else if (requestCode == 9) {
                refreshSubscriptionStatus();
                if (!isSubscriptionActive2()) {
                    pendingPurchase = null;
                    clearPendingCallback();
                    purchaseSubscription(0);
                }
                finish();
            }
        }
    }

    @Override
    protected void onPreCreate(Maybe<Bundle> bundle) {
        super.onPreCreate(bundle);
        Bundle intent = getIntent().getExtras();
        // Expects the extras put by start(): exam_id and initial_tab_index.
        long examId = intent.getLong("exam_id");
        exam = getDatabaseHelper().getExamDao().findById(examId);
        initialTab = intent.getInt("initial_tab_index");
        exam.setLastUsed(System.currentTimeMillis());
        getDatabaseHelper().getExamDao().update(exam);
    }

    /**
     * Example: with an active subscription and a callback, onResult runs at once; with null, as
     * passed from onResume, nothing further happens. With an inactive subscription the callback
     * stays in pendingPurchase, clearPendingCallback runs and purchaseSubscription(0) starts.
     */
    public void continueAfterPurchase(MainActivity.ResultCallback pendingPurchase) {
        this.pendingPurchase = pendingPurchase;
        refreshSubscriptionStatus();
        if (!isSubscriptionActive2()) {
            clearPendingCallback();
            purchaseSubscription(0);
        } else {
            if (pendingPurchase != null) {
                pendingPurchase.onResult();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exam;
    }

    @Override
    protected void setupViews() {
        // The adapter is built over the exam loaded in onPreCreate, and initialTab comes from the
        // intent.
        views.pager.setAdapter(pagerAdapter = new ExamPagerAdapter2(this, getSupportFragmentManager(), exam));
        views.tabs.setViewPager(views.pager);
        views.pager.setCurrentItem(initialTab);
        views.titleView.setSelected(true);
        views.titleView.setText(exam.getName());
        views.backArrow.setOnClickListener(new ExamFinishClickListener(this));
        onFirstTab = true;
        // The back button is hidden but still gets the same finish listener as the back arrow.
        views.backButton.setVisibility(View.GONE);
        views.backButton.setOnClickListener(new ExamFinishClickListener(this));
        views.tabs.setOnPageChangeListener(new ExamPageChangeListener(this));
    }

    @Override
    public ActionMode startSupportActionMode(ActionMode.Callback callback) {
        // Wrapped so pendingCallback3 is cleared when the action mode finishes on its own.
        return pendingCallback3 = super.startSupportActionMode(new PurchaseCallback(callback));
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageSelected(int i) {
        // Skipped while the pager restores state, so a rebuild does not end a running action
        // mode.
        if (!views.pager.isRestoringState() && pendingCallback3 != null) {
            pendingCallback3.finish();
            pendingCallback3 = null;
        }
    }

    /**
     * Shows the title line and marks it selected, as setupViews does.
     */
    public void setActionBarTitle(String title, String description) {
        views.titleView.setVisibility(View.VISIBLE);
        views.titleView.setSelected(true);
        views.titleView.setText(title);
    }

    @Override
    protected void configureActionBar(android.support.v7.app.ActionBar actionBar) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setSubtitle(exam.getName());
        actionBar.setHomeAsUpIndicator(R.drawable.btn_back_top_small);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) { finish(); }
        return super.onOptionsItemSelected(item);
    }

    private void goToFirstTab() {
            views.pager.setCurrentItem(0);
            onFirstTab = true;
    }

    /**
     * Stamps lastUsed on the caller's object after the intent is sent; onPreCreate stores its own
     * timestamp in the database.
     */
    public static void start(Activity activity, ExamRecord exam, Mode initialTab) {
        start(activity, exam.getId(), initialTab);
        exam.setLastUsed(System.currentTimeMillis());
    }

    /**
     * Each index is that tab's pager position and is the value sent in the initial_tab_index
     * extra.
     */
    public enum Mode {
        MODES(0),
        SESSIONS(1),
        HISTORY(2);

        private final int index;

        Mode(int index) {
            this.index = index;
        }
    }

    /**
     * Uses request code 11; launching makes a second call before onPause a no-op.
     */
    public static void start(Activity activity, long examId, Mode tab) {
        if (!launching) {
            launching = true;
            Intent intent = new Intent(activity, ExamActivity.class);
            intent.putExtra("exam_id", examId);
            intent.putExtra("initial_tab_index", tab.index);
            activity.startActivityForResult(intent, 11);
        }
    }

    private static class Views {
        @InjectView(R.id.pagerTabs)
        private ViewPagerTabs tabs;

        @InjectView(R.id.pager)
        private ViewPagerEx pager;

        @InjectView(R.id.top_title)
        private TextView titleView;

        @InjectView(R.id.btn_back_arrow)
        private ImageButton backArrow;

        @InjectView(R.id.btn_back)
        private Button backButton;
    }

    /**
     * Forwards each call to the wrapped callback. On destroy it also drops pendingCallback3, so
     * onPageSelected does not finish a mode that has already ended.
     */
    private class PurchaseCallback extends ForwardingActionModeCallback {

        private PurchaseCallback(ActionMode.Callback callback) {
            super(callback);
        }

        @Override
        public void onDestroyActionMode(ActionMode actionMode) {
            super.onDestroyActionMode(actionMode);
            pendingCallback3 = null;
        }
    }
}
