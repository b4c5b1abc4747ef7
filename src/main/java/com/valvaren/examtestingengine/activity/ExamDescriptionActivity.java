/*
 * Shows the description of the exam behind one session before that exam starts. onPreCreate
 * follows session_id to the session, its exam and that exam's library item, whose description
 * fills the content view. The start button marks the exam started, stores it, opens
 * QuestionActivity in NORMAL mode, returns RESULT_OK and closes. Back and Up save the session
 * first.
 */
package com.valvaren.examtestingengine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valrivio.util.viewinjector.InjectView;
import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.view.StoredContentView;

import unnamed.ExamLibrary;
import unnamed.ExamRecord;
import unnamed.ExamSession2;
import unnamed.Maybe;

public class ExamDescriptionActivity extends BaseActivity {

    /**
     * Set when an intent is sent and cleared in onPause, so repeated start calls before then are
     * ignored.
     */
    private static boolean launching;

    private final Views views = new Views();

    private ExamSession2 session;

    private ExamRecord exam;

    private ExamLibrary storedContent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exam_description;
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
    protected void afterViewsSetup() {
        views.backArrow.setOnClickListener(new ExamDescriptionBackListener(this));
        views.backButton.setOnClickListener(new ExamDescriptionCloseListener(this));
        // Tapping an image in the description opens it in ImageActivity for this session.
        views.contentView.setImageClickListener(name -> ImageActivity.start(this, session, name, false));

        views.startButton.setOnClickListener(view -> {
            exam.setStarted(true);
            getDatabaseHelper().getExamDao().update(exam);
            QuestionActivity.startWithSession(this, session, QuestionActivity.QuestionMode.NORMAL);
            // RESULT_OK is set after QuestionActivity starts, so the caller receives it when this
            // screen closes.
            setResult(Activity.RESULT_OK);
            finish();
        });
    }

    @Override
    protected void setupViews() {
        views.contentView.setStoredContent(storedContent.getDescription());
        views.titleView.setText(getString(R.string.title_examDescription));
        views.descriptionView.setText(exam.getName());
        views.descriptionView.setVisibility(View.VISIBLE);
    }

    public static void start(Activity activity, ExamSession2 session) {
        startWithSessionId(activity, session.getId());
    }

    /**
     * Request code 3; the session id is the only extra, and onPreCreate needs it.
     */
    public static void startWithSessionId(Activity activity, long sessionId) {
        if (!launching) {
            launching = true;
            Intent intent = new Intent(activity, ExamDescriptionActivity.class);
            intent.putExtra("session_id", sessionId);
            activity.startActivityForResult(intent, 3);
        }
    }

    @Override
    protected void configureActionBar(android.support.v7.app.ActionBar actionBar) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setSubtitle(exam.getName());
        actionBar.setHomeAsUpIndicator(R.drawable.btn_back_top_small);
    }

    @Override
    protected void onPreCreate(Maybe<Bundle> bundleMaybe) {
        // Each lookup depends on the one before it: the session gives the exam id, and the exam
        // gives the library item id.
        Bundle intent = getIntent().getExtras();
        long sessionId = intent.getLong("session_id");
        session = getDatabaseHelper().getSessionDao().findById(sessionId);
        exam = getDatabaseHelper().getExamDao().findById(session.getExamId());
        storedContent = getDatabaseHelper().getExamLibraryDao().findById(exam.getExamLibraryItemId());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            saveSession();
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        saveSession();
        super.onBackPressed();
    }

    /**
     * Writes the loaded session back through its DAO; both the back key and the Up arrow call this
     * before closing.
     */
    private void saveSession() {
        getDatabaseHelper().getSessionDao().update(session);
    }

    private static class Views {
        @InjectView(R.id.examDescription)
        private StoredContentView contentView;

        @InjectView(R.id.startExam)
        private Button startButton;

        @InjectView(R.id.top_title)
        private TextView titleView;

        @InjectView(R.id.top_description)
        private TextView descriptionView;

        @InjectView(R.id.btn_back_arrow)
        private ImageButton backArrow;

        @InjectView(R.id.btn_back)
        private Button backButton;
    }
}
