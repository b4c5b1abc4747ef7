package com.valvaren.examtestingengine.activity;

import android.view.View;

import unnamed.SourceType;

class MainActivityDropboxClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainActivityDropboxClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        // Delegates to openExamSource with Dropbox. The sibling listeners differ only in the
        // SourceType they pass.
        this.activity.openExamSource(SourceType.DROPBOX);
    }
}
