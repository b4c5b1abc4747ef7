package com.valvaren.examtestingengine.activity;

import android.view.View;

import unnamed.ExamSource;

class MainActivityDirectLinkClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainActivityDirectLinkClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        // Delegates to openExamSource with a direct link. The sibling listeners differ only in the
        // ExamSource they pass.
        this.activity.openExamSource(ExamSource.DIRECTLINK);
    }
}
