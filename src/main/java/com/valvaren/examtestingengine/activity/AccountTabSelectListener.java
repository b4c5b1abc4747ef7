package com.valvaren.examtestingengine.activity;

import android.view.View;

class AccountTabSelectListener implements View.OnClickListener {
    final AccountActivity activity;

    AccountTabSelectListener(AccountActivity accountActivity) {
        this.activity = accountActivity;
    }

    @Override
    public void onClick(View view) {
        // Always selects the first tab, index 0, whichever view was clicked.
        this.activity.selectTab(0);
    }
}
