package com.valvaren.examtestingengine.activity;

import android.view.View;

import unnamed.ExamSource;

class MainActivityFileClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainActivityFileClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        // Delegates to openExamSource with File. The sibling listeners differ only in the
        // ExamSource they pass.
        this.activity.openExamSource(ExamSource.FILE);
    }
}
