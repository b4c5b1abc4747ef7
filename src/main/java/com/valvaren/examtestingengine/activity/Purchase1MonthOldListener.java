/*
 * Handles a tap on the one-month option in the old picker. Taps that come within 2500 ms of the
 * last accepted one (tracked in lastAccess) are ignored. An accepted tap clears the pending
 * callback, requests code 1 and closes the screen.
 */
package com.valvaren.examtestingengine.activity;

import android.os.SystemClock;
import android.view.View;

class Purchase1MonthOldListener implements View.OnClickListener {
    //vumingo1m
    final SelectPurchaseActivityOld activity;

    Purchase1MonthOldListener(SelectPurchaseActivityOld activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View inView) {
        if (SystemClock.elapsedRealtime() - this.activity.lastAccess >= 2500) {
            this.activity.lastAccess = SystemClock.elapsedRealtime();
            this.activity.clearPendingCallback();
            this.activity.purchaseSubscription(1);
            this.activity.finish();
        }
    }
}
