package com.valvaren.examtestingengine.activity;

import android.view.View;

import unnamed.ExamSource;

class MainActivityOneDriveClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainActivityOneDriveClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        // Delegates to openExamSource with OneDrive. The sibling listeners differ only in the
        // ExamSource they pass.
        this.activity.openExamSource(ExamSource.ONEDRIVE);
    }
}
