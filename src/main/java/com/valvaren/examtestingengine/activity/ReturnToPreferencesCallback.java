/*
 * Result callback that sets MainActivity.navigationEnabled to false and then opens
 * PreferencesActivity, passing false as its second start argument.
 */
package com.valvaren.examtestingengine.activity;

class ReturnToPreferencesCallback implements MainActivity.ResultCallback {
    final MainActivity activity;

    ReturnToPreferencesCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult() {
        this.activity.navigationEnabled = false;
        PreferencesActivity.start(this.activity, false);
    }
}
