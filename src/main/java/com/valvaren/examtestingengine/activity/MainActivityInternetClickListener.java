package com.valvaren.examtestingengine.activity;

import android.view.View;

import unnamed.SourceType;

class MainActivityInternetClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainActivityInternetClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        // Delegates to openExamSource with Internet. The sibling listeners differ only in the
        // SourceType they pass.
        this.activity.openExamSource(SourceType.INTERNET);
    }
}
