package com.valvaren.examtestingengine.activity;

import android.view.View;

import unnamed.ExamSource;

class MainActivityDropboxClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainActivityDropboxClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        // Delegates to openExamSource with Dropbox. The sibling listeners differ only in the
        // ExamSource they pass.
        this.activity.openExamSource(ExamSource.DROPBOX);
    }
}
