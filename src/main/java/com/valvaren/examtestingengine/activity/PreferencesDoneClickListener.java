/*
 * Click handler for the preferences screen that finishes the activity on every click, whatever the
 * fromCloud flag holds.
 */
package com.valvaren.examtestingengine.activity;

import android.view.View;

class PreferencesDoneClickListener implements View.OnClickListener {
    final PreferencesActivity activity;
    PreferencesDoneClickListener(PreferencesActivity activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        if (activity.fromCloud)
            activity.finish();
        else {
            activity.finish();
        }
    }
}
