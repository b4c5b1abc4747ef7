/*
 * Runs the main screen's pending callback once, if one is set, and then clears the field, so a
 * later run does nothing.
 */
package com.valvaren.examtestingengine.activity;

class MainActivityReleaseTask implements Runnable {
    final MainActivity activity;

    MainActivityReleaseTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.pendingCallback2 != null) {
            this.activity.pendingCallback2.onResult();
            this.activity.pendingCallback2 = null;
        }
    }
}
