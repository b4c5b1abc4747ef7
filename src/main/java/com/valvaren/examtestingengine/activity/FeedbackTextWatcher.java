/*
 * Forwards every finished edit of a message field to the screen that built the watcher, which then
 * re-checks its Send button.
 */
package com.valvaren.examtestingengine.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the Send button of the feedback or support screen only while the message field has
 * text.
 */
class FeedbackTextWatcher implements TextWatcher {
    /**
     * Each constructor sets exactly one of these two fields and leaves the other null;
     * afterTextChanged relies on this to pick the screen.
     */
    final FeedbackActivity feedbackActivity;
    final SupportActivity supportActivity;

    FeedbackTextWatcher(FeedbackActivity activity) {
        this.feedbackActivity = activity;
        this.supportActivity = null;
    }

    FeedbackTextWatcher(SupportActivity activity) {
        this.feedbackActivity = null;
        this.supportActivity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Only this callback acts, so the button state is re-checked after each edit, once the field
     * holds its new text.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (feedbackActivity != null) {
            feedbackActivity.updateSendButtonState();
        } else {
            supportActivity.updateSendButton();
        }
    }
}
