/*
 * Screen where the user writes feedback about an exam and sends it by email. setupViews reads the
 * exam name from the launching intent, and updateSendButtonState enables Send only while the input
 * holds text. A Send tap builds a body with the message, device, app version and exam details and
 * tries to address it straight to the Gmail app. If that throws, it falls back to a system chooser
 * over message/rfc822 handlers. The static sending flag blocks repeat taps until a send is handed
 * off or fails.
 */
package com.valvaren.examtestingengine.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valrivio.util.viewinjector.InjectView;
import com.welritix.utilsdk.view.ToastHelper;
import com.valvaren.examtestingengine.R;

import java.util.List;

import unnamed.Maybe;

public class FeedbackActivity extends BaseActivity {

	private String examName = "";
	/**
	 * Static, so it is shared by every instance. It is set on a Send tap and cleared in
	 * hideKeyboard, or when the tap sends nothing, which blocks repeat taps in between.
	 */
	private static boolean sending;
	/**
	 * Holder the view injector fills from the annotated fields in FeedbackViews;
	 * getInjectionTarget hands it over.
	 */
	private final FeedbackViews views = new FeedbackViews();

	@Override
	protected Object getInjectionTarget() {
		return views;
	}

	@Override
	protected void onStateLoaded(Maybe<Bundle> savedInstanceState) {
	}

	@Override
	protected void afterViewsSetup() {
		// Listeners are attached only after injection, since all three views come from the views
		// holder.
		views.backButton.setOnClickListener(
				new FeedbackCloseListener(this));
		views.feedbackInput.addTextChangedListener(
				new FeedbackTextWatcher(this));
		views.sendButton.setOnClickListener(new SendFeedbackClickListener());
	}

	@Override
	protected void configureActionBar(ActionBar actionBar) {
	}

	@Override
	protected void setupViews() {
        updateSendButtonState();
		// getExtras is dereferenced without a null check, so the screen expects to be launched
		// through start, which always adds the exam name extra.
		Bundle extras = getIntent().getExtras();
		if (extras.containsKey("name_of_exam")) {
			examName = extras.getString("name_of_exam");
		}
		views.examNameView.setText(examName);
		views.examNameView.setSelected(true); // Start scrolling
	}

	/**
	 * Enables Send when the input has at least one character; whitespace-only text still enables
	 * it, and the trimmed empty check in onClick rejects it later.
	 */
	final void updateSendButtonState() {
		if (views.feedbackInput != null) {
			if (views.feedbackInput.getText().length() > 0) {
				views.sendButton.setEnabled(true);
			} else {
				views.sendButton.setEnabled(false);
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_feedback;
	}

	/**
	 * Clears the static flag first, then hides the soft keyboard only if some view has focus,
	 * because the window token comes from that view.
	 */
	public void hideKeyboard() {
		sending = false;
		if (getCurrentFocus() != null) {
			InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	private class SendFeedbackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// A tap while an earlier send is in progress is ignored.
			if (sending) {
				return;
			}
			sending = true;

			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(FeedbackActivity.this);
			String fromEmail = sp.getString(getString(R.string.preferenceKey_email), "");
			String message = views.feedbackInput.getText().toString().trim();

			// Stays empty if the package lookup throws, so the body then shows a blank version.
			String version = "";
			try {
				PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				version = pInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			String deviceInfo = message + "   ___(Android: " + Build.VERSION.RELEASE + "\n" +
					Build.MANUFACTURER + "\n" +
					Build.MODEL +
					"\nVersion: " + version +
					"\nExam Name: " + examName +
					")";

			// The flag was already set, so an empty or whitespace-only message must reset it here
			// or every later tap would be ignored.
			if (message.isEmpty()) {
				sending = false;
				return;
			}

			// Body order: trimmed message, a separator, a resource note, then platform release,
			// manufacturer, model, app version and exam name.
			String emailText = message +
					"\n\n\n-----------------\n" +
					getString(R.string.email_chooser_no_modify) +
					"\nAndroid: " + Build.VERSION.RELEASE +
					"\n" + Build.MANUFACTURER +
					"\n" + Build.MODEL +
					"\nVersion: " + version +
					"\nExam Name: " + examName;
			// The account line is added only when an email is stored under the preference key.
			if (fromEmail.length() > 0) {
				emailText += "\naccount: " + fromEmail;
			}
			try {
                Intent gmail = new Intent(Intent.ACTION_SEND);
                gmail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                gmail.setType("plain/text");

				PackageManager pm = getPackageManager();
				// Looks for the Gmail package among the handlers of the send intent and stops at
				// its first non-empty activity name.
				List<ResolveInfo> matches = pm.queryIntentActivities(gmail, 0);
				String className = null;
				for (ResolveInfo info : matches) {
					if (info.activityInfo.packageName.equals("com.google.android.gm")) {
						className = info.activityInfo.name;

						if (className != null && !className.isEmpty()) {
							break;
						}
					}
				}

				// className stays null when no Gmail handler was found; any exception from here
				// through startActivity sends control to the chooser fallback below.
				gmail.setClassName("com.google.android.gm", className);
				gmail.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@feedback.example"});
				gmail.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.appName));
				gmail.putExtra(android.content.Intent.EXTRA_TEXT, emailText);

				startActivity(gmail);

				hideKeyboard();
				finish();
			} catch (Exception ex) {
				// Fallback uses the same recipient, subject and body on a message/rfc822 intent,
				// so the chooser offers email-capable apps.
				Intent email = new Intent(android.content.Intent.ACTION_SEND);
				email.setType("message/rfc822");

				email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@feedback.example"});
				email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.appName));
				email.putExtra(android.content.Intent.EXTRA_TEXT, emailText);

				try {
					// Allow the user to pick which email client to use.
					startActivity(Intent.createChooser(email, getString(R.string.email_chooser_title)));

					hideKeyboard();
					finish();
				} catch (ActivityNotFoundException ex1) {
					// No app could take the chooser, so the flag is reset to allow another tap and
					// a toast reports it.
					sending = false;
					ToastHelper.showToast(FeedbackActivity.this, getString(R.string.email_chooser_no_chooser), Toast.LENGTH_SHORT);
				}
			}
		}
	}

	/**
	 * Puts the exam name under the same key that setupViews reads.
	 */
	public static void start(Context context, String examName) {
		Intent intent = new Intent(context, FeedbackActivity.class);
		intent.putExtra("name_of_exam", examName);
		context.startActivity(intent);
	}

    /**
     * Fields the view injector fills from the ids in their annotations; they stay null until
     * injection runs.
     */
    private static class FeedbackViews {
        @InjectView(R.id.exam_name)
        private TextView examNameView;
        @InjectView(R.id.btn_back)
        private Button backButton;
        @InjectView(R.id.btn_send)
        private Button sendButton;
        @InjectView(R.id.feedback)
        private EditText feedbackInput;
    }
}
