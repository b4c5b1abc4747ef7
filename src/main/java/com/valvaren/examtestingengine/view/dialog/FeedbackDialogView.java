/*
 * Wraps a feedback form with email and feedback fields, returning the email as typed and the
 * feedback trimmed, and letting the email be prefilled.
 */
package com.valvaren.examtestingengine.view.dialog;

import android.widget.EditText;
import android.widget.FrameLayout;

import com.valrivio.util.viewinjector.InjectView;
import com.valvaren.examtestingengine.R;

public class FeedbackDialogView extends FrameLayout {

    @SuppressWarnings("unused")
    private static class FeedbackViews {
        @InjectView(R.id.email) private EditText email;
        @InjectView(R.id.feedback) private EditText feedback;
    }
    /**
     * Every accessor reads through this holder, so it must be filled before any of them is called.
     */
    private FeedbackViews views;

    public String getEmail() {
        return views.email.getText().toString();
    }

    public String getFeedback() {
        return views.feedback.getText().toString().trim();
    }

    public void setEmail(CharSequence email) {
        views.email.setText(email);
    }

    protected FeedbackDialogView() {
        super(null);
    }
}
