package com.valvaren.examtestingengine.activity;

import android.view.View;

class AccountTabSelectListener implements View.OnClickListener {
    final AccountActivity activity;

    AccountTabSelectListener(AccountActivity accountActivity) {
        this.activity = accountActivity;
    }

    @Override
    public void onClick(View view) {
        // Always starts the purchase with 0, which lets the user choose the plan.
        this.activity.purchaseSubscription(0);
    }
}
