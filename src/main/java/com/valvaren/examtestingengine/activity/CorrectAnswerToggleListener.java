/*
 * Flips whether the correct answer is shown on the question screen when clicked. A short toast
 * announces the new state only when the exam popup notification preference is on. The listener
 * then redraws the answer, rebuilds the options menu and sets the toggle's checked state from the
 * flag so the two match after the flip.
 */
package com.valvaren.examtestingengine.activity;

import android.view.View;
import android.widget.Toast;

import com.welritix.utilsdk.view.ToastHelper;
import com.valvaren.examtestingengine.R;

import unnamed.FeatureKey;
import unnamed.PreferenceHelper;

class CorrectAnswerToggleListener implements View.OnClickListener {
    final QuestionActivity activity;

    CorrectAnswerToggleListener(QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.answerVisible = !activity.answerVisible;
        if (PreferenceHelper.getBooleanPreference(activity, FeatureKey.DISPLAY_POPUP_NOTIFICATIONS_DURING_EXAM)) {
            int notificationTextRes = activity.answerVisible ? R.string.notification_correctAnswerVisible : R.string.notification_correctAnswerHidden;
            ToastHelper.showToast(activity, notificationTextRes, Toast.LENGTH_SHORT);
        }
        activity.applyAnswerVisibility(true);
        activity.supportInvalidateOptionsMenu();
        activity.views.showAnswerToggle.setChecked(activity.answerVisible);
    }
}
