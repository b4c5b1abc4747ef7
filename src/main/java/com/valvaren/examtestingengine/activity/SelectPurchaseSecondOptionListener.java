/*
 * Picks the second subscription option, value 4, from the older purchase picker. It clears the
 * pending callback, starts the purchase and closes the picker.
 */
package com.valvaren.examtestingengine.activity;

import android.os.SystemClock;
import android.view.View;

class SelectPurchaseSecondOptionListener implements View.OnClickListener {
    final SelectPurchaseActivityOld activity;

    SelectPurchaseSecondOptionListener(SelectPurchaseActivityOld activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Clicks within 2500 ms of the last accepted one are ignored. Example: with lastAccess at
        // 10000, a click at 11000 is dropped, and one at 12600 passes and sets lastAccess to
        // 12600.
        if (SystemClock.elapsedRealtime() - this.activity.lastAccess >= 2500) {
            this.activity.lastAccess = SystemClock.elapsedRealtime();
            this.activity.clearPendingCallback();
            this.activity.purchaseSubscription(4);
            this.activity.finish();
        }
    }
}
