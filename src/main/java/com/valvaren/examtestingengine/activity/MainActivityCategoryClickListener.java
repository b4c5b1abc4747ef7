package com.valvaren.examtestingengine.activity;

import android.view.View;

import unnamed.ExamSource;

class MainActivityCategoryClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainActivityCategoryClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        // Delegates to openExamSource with Category. The sibling listeners differ only in the
        // ExamSource they pass.
        this.activity.openExamSource(ExamSource.CATEGORY);
    }
}
