package com.valvaren.examtestingengine.activity;

import android.view.View;

import unnamed.ExamSource;

class MainActivityInternetClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainActivityInternetClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        // Delegates to openExamSource with Internet. The sibling listeners differ only in the
        // ExamSource they pass.
        this.activity.openExamSource(ExamSource.INTERNET);
    }
}
