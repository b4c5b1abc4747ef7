/*
 * Toggles the current question's marked flag on click. A marked or unmarked toast appears only
 * when the exam popup notification preference is on. The listener then refreshes the mark display,
 * rebuilds the options menu and sets the mark toggle's checked state from the flag so the toggle
 * matches after the flip.
 */
package com.valvaren.examtestingengine.activity;

import android.view.View;
import android.widget.Toast;

import com.welritix.utilsdk.view.ToastHelper;
import com.valvaren.examtestingengine.R;

import unnamed.FeatureKey;
import unnamed.PreferenceHelper;

class MarkQuestionListener implements View.OnClickListener {
    final QuestionActivity activity;

    MarkQuestionListener(QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.marked = !activity.marked;
        if (PreferenceHelper.getBooleanPreference(activity, FeatureKey.DISPLAY_POPUP_NOTIFICATIONS_DURING_EXAM)) {
            int notificationTextRes = activity.marked ? R.string.notification_questionMarked : R.string.notification_questionUnmarked;
            ToastHelper.showToast(activity, notificationTextRes, Toast.LENGTH_SHORT);
        }
        activity.refreshMarkState();
        activity.supportInvalidateOptionsMenu();
        activity.views.markToggle.setChecked(activity.marked);
    }
}
