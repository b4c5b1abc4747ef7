/*
 * Displays a single chapter's stored content for a testlet, with image taps opening ImageActivity
 * for the same session. start passes the session id and chapter title through intent extras. The
 * stored-content id is instead handed over through the application instance's auth-token slot.
 * onPreCreate reads that slot back, so a start call must come before this activity is created.
 * setupViews then loads the content by that id.
 */
package com.valvaren.examtestingengine.activity.casestudy;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;

import com.valrivio.util.viewinjector.InjectView;
import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.activity.BaseActivity;
import com.valvaren.examtestingengine.activity.ImageActivity;
import com.valvaren.examtestingengine.app.ExamTestingEngineApplication;
import com.valvaren.examtestingengine.view.StoredContentView;

import unnamed.ExamSession2;
import unnamed.Maybe;
import unnamed.FeatureKey;
import unnamed.PreferenceHelper;

public class TestletChapterContentActivity extends BaseActivity {


    private final ContentViews views = new ContentViews();

    private ExamSession2 session;
    private String chapterTitle;
    /**
     * Filled from the application object rather than the intent, so it holds whatever value was
     * last set there.
     */
    private String storedContentId;

    public static void start(Context context, ExamSession2 session, String chapterTitle, String storedContentId) {
        start(context, session.getId(), chapterTitle, storedContentId);
    }

    @Override
    protected void onPreCreate(Maybe<Bundle> intentExtras) {
        Bundle args = getIntent().getExtras();
        long sessionId = args.getLong("session_id");
        session = getDatabaseHelper().getSessionDao().findById(sessionId);
        chapterTitle = args.getString("chapter_title");
        // Reads back the value start placed with setAuthToken; the intent carries no content id.
        storedContentId = ExamTestingEngineApplication.getInstance(getApplicationContext()).getAuthToken();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected Object getInjectionTarget() {
        return views;
    }

    @Override
    protected void afterViewsSetup() {
        // Each tapped image opens ImageActivity for the current session, passing false as the last
        // flag.
        views.contentView.setImageClickListener(image -> ImageActivity.start(this, session, image, false));
    }

    @Override
    protected void setupViews() {
        // Loads the content by the id read in onPreCreate, passing true as the second argument.
        views.contentView.setStoredContent(storedContentId, true);
    }

    @Override
    protected void applyOrientation() {
        String orientation = PreferenceHelper.getStringPreference(this, FeatureKey.SCREEN_ORIENTATION);
        setRequestedOrientation(
                "auto".equals(orientation) ? ActivityInfo.SCREEN_ORIENTATION_USER :
                        "portrait".equals(orientation) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT :
                                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Stores the content id on the application instance before launching; only the session id and
     * title travel as extras.
     */
    public static void start(Context context, long sessionId, String chapterTitle, String storedContentId) {
        Intent starter = new Intent(context, TestletChapterContentActivity.class);
        starter.putExtra("session_id", sessionId);
        starter.putExtra("chapter_title", chapterTitle);
        ExamTestingEngineApplication.getInstance(context).setAuthToken(storedContentId);
        context.startActivity(starter);
    }

    @Override
    protected void configureActionBar(android.support.v7.app.ActionBar actionBar) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(chapterTitle);
        actionBar.setHomeAsUpIndicator(R.drawable.btn_back_top_small);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_testlet_chapter_content;
    }

    private static class ContentViews {
        @InjectView(R.id.chapterContent)
        private StoredContentView contentView;
    }
}
