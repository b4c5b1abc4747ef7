package com.valvaren.examtestingengine.activity;

class OneDriveEventListener implements OneDriveExamActivity.OneDriveEventCallback {
    final OneDriveExamActivity activity;

    OneDriveEventListener(final OneDriveExamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(final boolean b) {
        // Any state change refreshes the view, whatever the flag is. Errors go to the activity's
        // error display.
        this.activity.refreshView();
    }

    @Override
    public void onError(final String s) {
        OneDriveExamActivity.showError(this.activity, s);
    }
}
