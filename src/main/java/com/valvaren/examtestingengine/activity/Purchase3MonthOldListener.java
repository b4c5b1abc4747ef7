/*
 * Handles a tap on the three-month option in the old picker. Taps that come within 2500 ms of the
 * last accepted one (tracked in lastAccess) are ignored. An accepted tap clears the pending
 * callback, requests code 2 and closes the screen.
 */
package com.valvaren.examtestingengine.activity;

import android.os.SystemClock;
import android.view.View;

class Purchase3MonthOldListener implements View.OnClickListener {
    final SelectPurchaseActivityOld activity;

    Purchase3MonthOldListener(SelectPurchaseActivityOld activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View inView) {
        // elapsedRealtime never goes backwards. For example, if lastAccess is 10000, a tap at
        // 11000 gives 1000, which is below 2500, so the tap is dropped.
        if (SystemClock.elapsedRealtime() - this.activity.lastAccess >= 2500) {
            this.activity.lastAccess = SystemClock.elapsedRealtime();
            this.activity.clearPendingCallback();
            this.activity.purchaseSubscription(2);
            this.activity.finish();
        }
    }
}
