/*
 * Shows one exam session's case study. The static start methods put the case study title in the
 * intent and hand its content text to the application object. onPreCreate then loads the session
 * by id, loads the exam record by the session's exam id, and reads a string back from the
 * application as the content path. setupViews and configureActionBar both show the exam name with
 * a subtitle built from the session position, question count and title. The back arrow uses
 * CaseStudyCloseClickListener and the bottom back button is hidden.
 */
package com.valvaren.examtestingengine.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valrivio.util.viewinjector.InjectView;
import com.welritix.utilsdk.exam.question.component.CaseStudy;
import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.app.ExamTestingEngineApplication;
import com.valvaren.examtestingengine.view.StoredContentView;

import unnamed.ExamRecord;
import unnamed.FeatureKey;
import unnamed.ExamSession2;
import unnamed.Maybe;
import unnamed.PreferenceHelper;

/**
 * Shows a case study for one exam session. Needs the "session_id" extra, and reads the content
 * that start stored on the application.
 */
public class CaseStudyActivity extends BaseActivity {
  /**
   * Unboxes the session's Long id, so a session without an id throws NullPointerException here.
   */
  public static void startWithSession(Context c, ExamSession2 s, CaseStudy caseStudy) {
    start(c, s.getId().longValue(), caseStudy);
  }

  private static class CaseStudyViews {
    @InjectView(R.id.caseStudyContent) private StoredContentView contentView;
    @InjectView(R.id.top_title) private TextView titleView;
    @InjectView(R.id.top_description) private TextView descriptionView;
    @InjectView(R.id.btn_back_arrow) private ImageButton backArrow;
    @InjectView(R.id.btn_back) private Button backButton;
  }

  private ExamSession2 session;
  private String caseStudyTitle;
  private ExamRecord caseStudy;
  private final CaseStudyViews views = new CaseStudyViews();
  private String storedContentPath;

  /**
   * Bundle.getLong yields 0 when session_id is absent. The session must load here, because the
   * exam lookup at the end of this method dereferences it.
   */
  @Override protected void onPreCreate(Maybe<Bundle> savedInstanceState) {
    Bundle args = getIntent().getExtras();
    long sid = args.getLong("session_id");
    session = getDatabaseHelper().getSessionDao().findById(sid);
    caseStudyTitle = args.getString("case_study_title");

    ExamTestingEngineApplication application = ExamTestingEngineApplication.getInstance(getApplicationContext());
    storedContentPath = application.getAccountUserId();

    caseStudy = getDatabaseHelper().getExamDao().findById(session.getExamId());
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      // app icon in action bar clicked; close this screen.
      finish();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override protected Object getInjectionTarget() {
    return views;
  }

  @Override
  protected void afterViewsSetup() {
    // Each image tapped inside the content opens ImageActivity for that file name within the same
    // session.
    views.contentView.setImageClickListener(fileName -> ImageActivity.start(this, session, fileName, true));
  }

  @Override
  protected void setupViews() {
    views.contentView.setStoredContent(storedContentPath, true);
    views.titleView.setText(caseStudy.getName());
    // The current question index is shown plus one: index 4 of 10 questions appears as 5 and 10.
    views.descriptionView.setText(getString(R.string.subtitle_caseStudy, session.getCurrentQuestion()+1, session.getQuestionCount(), caseStudyTitle));
    views.descriptionView.setVisibility(View.VISIBLE);
    views.backArrow.setOnClickListener(new CaseStudyCloseClickListener(this));
    views.backButton.setVisibility(View.GONE);
  }

  @Override
  protected void applyOrientation() {
    String orientation = PreferenceHelper.getStringPreference(this, FeatureKey.SCREEN_ORIENTATION);
    // Maps the preference: auto follows the user's rotation, portrait locks portrait, and any
    // other value, null included, falls back to landscape.
    setRequestedOrientation("auto".equals(orientation) ? ActivityInfo.SCREEN_ORIENTATION_USER
        : "portrait".equals(orientation) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
  }

  /**
   * The content is handed over through the application before the launch, so it does not travel
   * in the intent.
   */
  public static void start(Context c, long sid, CaseStudy caseStudy) {
    Intent i = new Intent(c, CaseStudyActivity.class);
    i.putExtra("session_id", sid);
    i.putExtra("case_study_title", caseStudy.getTitle());
    // Runs before startActivity so the application already holds the text when the new activity's
    // onPreCreate reads it.
    ExamTestingEngineApplication.getInstance(c).setUserId(caseStudy.getContent().getText());

    c.startActivity(i);
  }

  @Override
  protected void configureActionBar(android.support.v7.app.ActionBar actionBar) {
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setTitle(caseStudy.getName());
    actionBar.setSubtitle(getString(R.string.subtitle_caseStudy, session.getCurrentQuestion()+1, session.getQuestionCount(), caseStudyTitle));
    actionBar.setHomeAsUpIndicator(R.drawable.btn_back_top_small);
  }
  @Override
  protected int getLayoutId() { return R.layout.activity_case_study; }
}
