/*
 * Click handler that finishes the SelectPurchaseActivity it was built with, closing the picker
 * without starting any purchase.
 */
package com.valvaren.examtestingengine.activity;

import android.view.View;

class CloseSelectPurchaseListener implements View.OnClickListener {
    final SelectPurchaseActivity activity;

    CloseSelectPurchaseListener(SelectPurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View inView) {
        this.activity.finish();
    }
}
