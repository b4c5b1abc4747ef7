/*
 * Full-screen view of one question image inside a timed exam session, titled with the exam name
 * and an optional question-position subtitle. onPreCreate loads the session and exam record from
 * the database by the ids start put in the intent, and setupViews loads the image scaled to the
 * shorter screen side. onPause cancels the countdown and saves elapsedSeconds to the session;
 * onResume rebuilds it from the session's limit and stored time. A forced pause keeps the timer
 * stopped across resumes until a forced resume.
 */
package com.valvaren.examtestingengine.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrivio.util.viewinjector.InjectView;
import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.util.ImageUtils;
import com.valvaren.examtestingengine.view.ZoomImageView;

import unnamed.ExamRecord;
import unnamed.ExamSession2;
import unnamed.FeatureKey;
import unnamed.Maybe;
import unnamed.PreferenceHelper;

public class ImageActivity extends BaseActivity {

	final ImageActivity.ImageViews views = new ImageActivity.ImageViews();
	private ExamSession2 session;
	private ExamRecord examData;
	private CountDownTimer countDownTimer;
	private String imageName;
	/**
	 * Set only by a forced pause; while true, the unforced resume from onResume is skipped.
	 */
	private boolean timerPaused = false;
	/**
	 * Never changed in this class, so any session with a positive limit starts a timer.
	 */
	private boolean timerEnabled = true;
	private boolean showSubtitle;
	/**
	 * Both are reloaded from the session on each resume; elapsedSeconds is written back on pause.
	 */
	long totalSeconds, elapsedSeconds;
	/**
	 * Set on Up; when true, a pause skips the dimming and resume overlay.
	 */
	boolean exitedByUser = false;
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();

		switch (itemId) {
			case android.R.id.home: {
				// Set before finish so the onPause that follows does not show the resume overlay.
				exitedByUser = true;
				finish();
				break;
			}
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Unforced pause: saves progress without locking the timer, so onResume restarts it.
		pauseTimer(false);
	}

	@Override
	protected void onResume() {
		super.onResume();

		resumeTimer(false);
	}

	@Override
	protected Object getInjectionTarget() {
		return views;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_image;
	}

	@Override
	protected void afterViewsSetup() {
		views.backArrowButton.setOnClickListener(new CloseImageListener(this));
		views.backButton.setOnClickListener(new CloseImageButtonListener(this));
	}

	@Override
	protected void setupViews() {
		// Example: on a 1080 by 1920 screen the bitmap is loaded for width 1080, the shorter side,
		// so it fits either orientation.
		int maxWidth = getResources().getDisplayMetrics().widthPixels;
		int maxHeight = getResources().getDisplayMetrics().heightPixels;
		maxWidth = Math.min(maxWidth, maxHeight);
		Bitmap bmp = ImageUtils.loadBitmap(imageName, maxWidth);
		// A null bitmap leaves the image view empty, while the titles are still set.
		if (bmp != null) {
			views.imageView.setImageBitmap(bmp);
		}

		views.topTitle.setText(examData.getName());
		if (showSubtitle) {
			// The question index is shown 1-based: current question 0 of 40 reads as 1 and 40.
			views.topDescription.setText(getString(R.string.subtitle_image, session.getCurrentQuestion() + 1, session.getQuestionCount()));
			views.topDescription.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void configureActionBar(ActionBar actionBar) {
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(examData.getName());

		if (showSubtitle) {
			actionBar.setSubtitle(getString(R.string.subtitle_image, session.getCurrentQuestion() + 1, session.getQuestionCount()));
		}

		actionBar.setHomeAsUpIndicator(R.drawable.btn_back_top_small);
	}

	@Override
	protected void applyOrientation() {
		String orientation = PreferenceHelper.getStringPreference(this, FeatureKey.SCREEN_ORIENTATION);
		int requestedOrientation;

		// Any stored value other than auto or portrait, including none, locks landscape.
		if ("auto".equals(orientation)) {
			requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER;
		} else if ("portrait".equals(orientation)) {
			requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		} else {
			requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		}

		setRequestedOrientation(requestedOrientation);
	}

	@Override
	protected void onPreCreate(Maybe<Bundle> savedInstanceState) {
		Bundle extras = getIntent().getExtras();
		// The session must be loaded before the exam record, because the exam id comes from it.
		// start always supplies all three extras.
		long sessionId = extras.getLong("session_id");
        session = getDatabaseHelper().getSessionDao().findById(sessionId);
        examData = getDatabaseHelper().getExamDao().findById(session.getExamId());
		imageName = extras.getString("image_name");
		showSubtitle = extras.getBoolean("show_info_subtitle");
	}

	private void pauseTimer(boolean force) {
		// force only ever sets the flag, so an unforced call leaves an earlier forced pause in
		// place.
		if (force) timerPaused = force;

		// With no timer started, as when the session has no positive limit, a pause does nothing
		// and saves nothing.
		if (countDownTimer != null) {
			if (!exitedByUser) {
				views.container.setAlpha(0.2f);
				views.timerResumeButton.setVisibility(View.VISIBLE);
				views.timerResumeContainer.setVisibility(View.VISIBLE);
			}
			countDownTimer.cancel();
			// Stores the elapsed value in the session and updates its row, so the next resume
			// continues from it.
			session.setTimeNow(elapsedSeconds);
			getDatabaseHelper().getSessionDao().update(session);
		}
	}

	private void resumeTimer(boolean force) {
		// An unforced resume after a forced pause returns early, leaving the overlay visible and
		// no timer running.
		if (!force && timerPaused) return;
		timerPaused = false;
		views.container.setAlpha(1f);
		views.timerResumeButton.setVisibility(View.GONE);
		views.timerResumeContainer.setVisibility(View.GONE);
		totalSeconds = session.getTimeLimit();
		elapsedSeconds = session.getTimeNow();
		// A limit of zero or less starts no timer; otherwise the timer length is the limit minus
		// the stored time, for example 600 minus 150 gives 450, ticking every 1000.
		if (totalSeconds > 0 && timerEnabled) {
			String timeFormat = getResources().getString(R.string.readable_seconds);
			countDownTimer = new ImageCountdownTimer(this, totalSeconds - elapsedSeconds, 1000, timeFormat);
			countDownTimer.start();
		}
	}

	/**
	 * Same as the start below, with the id taken from the session.
	 */
	public static void start(Context context, ExamSession2 session, String imageName, boolean showSubtitle) {
		start(context, session.getId(), imageName, showSubtitle);
	}

	/**
	 * Puts the three extras that onPreCreate reads without null checks.
	 */
	public static void start(Context context, long sessionId, String imageName, boolean showSubtitle) {
		Intent intent = new Intent(context, ImageActivity.class);
		intent.putExtra("session_id", sessionId);
		intent.putExtra("image_name", imageName);
		intent.putExtra("show_info_subtitle", showSubtitle);
		context.startActivity(intent);
	}

    /**
     * countdownText is the only field not private, so other classes in the package can reach it.
     */
    static class ImageViews {
        @InjectView(R.id.image)
        private ZoomImageView imageView;
        @InjectView(R.id.container)
        private ViewGroup container;
        @InjectView(R.id.timerQuestionResume)
        private Button timerResumeButton;
        @InjectView(R.id.timerQuestionResume_container)
        private RelativeLayout timerResumeContainer;
        @InjectView(R.id.time)
        TextView countdownText;
        @InjectView(R.id.top_title)
        private TextView topTitle;
        @InjectView(R.id.top_description)
        private TextView topDescription;
        @InjectView(R.id.btn_back_arrow)
        private ImageButton backArrowButton;
        @InjectView(R.id.btn_back)
        private Button backButton;

        private ImageViews() {}
    }
}
