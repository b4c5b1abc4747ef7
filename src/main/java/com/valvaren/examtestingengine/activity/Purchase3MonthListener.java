/*
 * Handles a tap on the three-month option. Taps that come within 2500 ms of the last accepted one
 * (tracked in lastAccess) are ignored. An accepted tap clears the pending callback, requests
 * purchase code 2 and closes the picker.
 */
package com.valvaren.examtestingengine.activity;

import android.os.SystemClock;
import android.view.View;

class Purchase3MonthListener implements View.OnClickListener {
    final SelectPurchaseActivity activity;

    Purchase3MonthListener(SelectPurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View inView) {
        if (SystemClock.elapsedRealtime() - this.activity.lastAccess >= 2500) {
            this.activity.lastAccess = SystemClock.elapsedRealtime();
            this.activity.clearPendingCallback();
            this.activity.purchaseSubscription(2);
            this.activity.finish();
        }
    }
}
