/*
 * Click handler that finishes the SelectPurchaseActivityOld it was built with, closing that picker
 * without starting any purchase.
 */
package com.valvaren.examtestingengine.activity;

import android.view.View;

class CloseSelectPurchaseOldListener implements View.OnClickListener {
    final SelectPurchaseActivityOld activity;

    CloseSelectPurchaseOldListener(SelectPurchaseActivityOld activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View inView) {
        this.activity.finish();
    }
}
