/*
 * Click handler that closes the preferences activity it holds by calling finish on every click.
 */
package com.valvaren.examtestingengine.activity;

import android.view.View;

class PreferencesCloseClickListener implements View.OnClickListener {
    final PreferencesActivity activity;

    PreferencesCloseClickListener(PreferencesActivity activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
