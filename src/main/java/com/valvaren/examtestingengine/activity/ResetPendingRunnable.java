/*
 * When run, sets MainActivity.navigationBusy back to false; it holds no other state.
 */
package com.valvaren.examtestingengine.activity;

class ResetPendingRunnable implements Runnable {
    final MainActivity activity;

    ResetPendingRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.navigationBusy = false;
    }
}
