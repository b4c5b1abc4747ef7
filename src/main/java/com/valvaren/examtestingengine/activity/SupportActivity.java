/*
 * Support screen where the user types feedback and sends it by email. The send button is enabled
 * only while the input has text. A tap builds a message body with device details and, when stored,
 * the account email, then tries to hand it to Gmail directly. If that fails, it falls back to a
 * system chooser of email apps. A static isSending flag blocks repeated taps until a handoff
 * finishes or fails.
 */
package com.valvaren.examtestingengine.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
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
import android.widget.Toast;

import com.valrivio.util.viewinjector.InjectView;
import com.welritix.utilsdk.view.ToastHelper;
import com.valvaren.examtestingengine.R;

import java.util.List;

import unnamed.Maybe;

public class SupportActivity extends BaseActivity {

    /**
     * Static, so a double tap is blocked across instances. It stays set until hideKeyboard clears
     * it, or until a send attempt ends without handing off.
     */
    private static boolean isSending = false;
    private final SupportViews views = new SupportViews();

    public static void start(Context context) {
        context.startActivity(new Intent(context, SupportActivity.class));
    }

    /**
     * Does nothing while feedbackInput is not yet injected. Otherwise, "" disables the button and
     * "a" enables it; spaces alone also enable it, although sending trims them and then stops.
     */
    final void updateSendButton() {
        if (this.views.feedbackInput != null) {
            if (this.views.feedbackInput.getText().length() > 0) {
                this.views.sendButton.setEnabled(true);
            } else {
                this.views.sendButton.setEnabled(false);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_support;
    }

    @Override
    protected Object getInjectionTarget() {
        return views;
    }

    @Override
    protected void onStateLoaded(Maybe<Bundle> savedInstance) {
    }

    @Override
    protected void configureActionBar(ActionBar actionBar) {
    }

    /**
     * Attaches the back, text-change and send listeners; the views must already be injected at
     * this point.
     */
    @Override
    protected void afterViewsSetup() {
        this.views.backButton.setOnClickListener(new SupportCloseClickListener(this));

        this.views.feedbackInput.addTextChangedListener(new FeedbackTextWatcher(this));
        this.views.sendButton.setOnClickListener(new SendFeedbackListener());
    }

    @Override
    protected void setupViews() {
        updateSendButton();
    }

    /**
     * Resets isSending and hides the soft keyboard for the focused view; the send paths call it
     * after a successful handoff and just before finish().
     */
    public void hideKeyboard() {
        isSending = false;
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    private static class SupportViews {
        @InjectView(R.id.feedback)
        private EditText feedbackInput;
        @InjectView(R.id.btn_back)
        private Button backButton;
        @InjectView(R.id.btn_send)
        private Button sendButton;

        private SupportViews() {
        }
    }

    private class SendFeedbackListener implements View.OnClickListener {
        private SendFeedbackListener() {
        }

        @Override
        public void onClick(View inView) {
            if (!SupportActivity.isSending) {
                SupportActivity.isSending = true;
                // Account email read from default shared preferences under preferenceKey_email, or
                // "" when absent.
                String account = PreferenceManager.getDefaultSharedPreferences(SupportActivity.this).getString(SupportActivity.this.getString(R.string.preferenceKey_email), "");
                String message = SupportActivity.this.views.feedbackInput.getText().toString().trim();
                String version = "";
                // versionName stays "" when the package lookup throws NameNotFoundException.
                try {
                    version = SupportActivity.this.getPackageManager().getPackageInfo(SupportActivity.this.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                String shortMessage = message + "   ___(Android: " + Build.VERSION.RELEASE + "\n" + Build.MANUFACTURER + "\n" + Build.MODEL + "\nVersion: " + version + ")";
                // A message that is empty after trimming resets the flag and sends nothing.
                if (message.isEmpty()) {
                    SupportActivity.isSending = false;
                } else {
                    String postfix = SupportActivity.this.getString(R.string.email_chooser_no_modify);
                    StringBuilder messageBuilder;

                    // For example, message "Hi" with an account becomes "Hi", three newlines, a
                    // dashed line, the postfix, then lines for Android release, manufacturer,
                    // model, "Version: " plus version, and finally "account: " plus the account.
                    // The else branch builds the same text without the account line.
                    if (account.length() > 0) {
                        messageBuilder = new StringBuilder();
                        messageBuilder.append(message);
                        messageBuilder.append("\n\n\n-----------------\n");
                        messageBuilder.append(postfix);
                        message = messageBuilder.toString();
                        messageBuilder = new StringBuilder();
                        messageBuilder.append(message);
                        messageBuilder.append("\nAndroid: ");
                        messageBuilder.append(Build.VERSION.RELEASE);
                        messageBuilder.append("\n");
                        messageBuilder.append(Build.MANUFACTURER);
                        messageBuilder.append("\n");
                        messageBuilder.append(Build.MODEL);
                        messageBuilder.append("\nVersion: ");
                        messageBuilder.append(version);
                        message = messageBuilder.toString();
                        messageBuilder = new StringBuilder();
                        messageBuilder.append(message);
                        messageBuilder.append("\naccount: ");
                        messageBuilder.append(account);
                        message = messageBuilder.toString();
                    } else {
                        messageBuilder = new StringBuilder();
                        messageBuilder.append(message);
                        messageBuilder.append("\n\n\n-----------------\n");
                        messageBuilder.append(postfix);
                        messageBuilder.append("\nAndroid: ");
                        messageBuilder.append(Build.VERSION.RELEASE);
                        messageBuilder.append("\n");
                        messageBuilder.append(Build.MANUFACTURER);
                        messageBuilder.append("\n");
                        messageBuilder.append(Build.MODEL);
                        messageBuilder.append("\nVersion: ");
                        messageBuilder.append(version);
                        message = messageBuilder.toString();
                    }

                    try {
                        // NEW_TASK plus the "plain/text" type is used to query the send handlers
                        // before one is picked.
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setType("plain/text");

                        PackageManager manager = getPackageManager();

                        List<ResolveInfo> list =
                                manager.queryIntentActivities(intent, 0);

                        // first Gmail activity that handles the send intent
                        String target = null;
                        // Takes the first Gmail-package activity with a non-empty name; if none is
                        // found, target stays null.
                        for (final ResolveInfo app : list) {
                            if (app.activityInfo.packageName.equals("com.google.android.gm")) {
                                target = app.activityInfo.name;
                                if (target != null && !target.isEmpty()) {
                                    break;
                                }
                            }
                        }

                        // Pins the intent to that Gmail activity; any exception thrown in this try
                        // block sends control to the chooser fallback below.
                        intent.setClassName("com.google.android.gm", target);

                        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@helpdesk.example"});
                        intent.putExtra(Intent.EXTRA_SUBJECT, SupportActivity.this.getString(R.string.appName));

                        intent.putExtra(Intent.EXTRA_TEXT, message);
                        // Starts the handoff first, then hideKeyboard resets isSending, then the
                        // screen closes.
                        SupportActivity.this.startActivity(intent);
                        SupportActivity.this.hideKeyboard();
                        SupportActivity.this.finish();
                    } catch (Exception ie) {
                        //gmail is not installed or not enabled, so launch default mail
                        {
                            // The fallback uses the message/rfc822 type and the same recipient,
                            // subject and body.
                            final Intent emailIntent = new Intent(Intent.ACTION_SEND);
                            emailIntent.setType("message/rfc822") ;
                            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {"support@helpdesk.example"});
                            emailIntent.putExtra(Intent.EXTRA_SUBJECT,  SupportActivity.this.getString(R.string.appName));

                            emailIntent.putExtra(Intent.EXTRA_TEXT, message);

                            try {
                                // the user can choose the email client
                                startActivity(Intent.createChooser(emailIntent, SupportActivity.this.getString(R.string.email_chooser_title)));
                                SupportActivity.this.hideKeyboard();
                                SupportActivity.this.finish();

                            } catch (ActivityNotFoundException ex) {
                                // With no chooser available, the flag is reset so the user can tap
                                // send again, and a short toast explains why.
                                SupportActivity.isSending = false;
                                ToastHelper.showToast(SupportActivity.this, getString(R.string.email_chooser_no_chooser), Toast.LENGTH_SHORT);
                            }
                        }

                    }
                }

            }
        }
    }
}
