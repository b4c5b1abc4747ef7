package com.valvaren.examtestingengine.activity;

class OneDriveEventListener implements OneDriveExamActivity.OneDriveEventCallback {
    final OneDriveExamActivity activity;

    OneDriveEventListener(final OneDriveExamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(final boolean b) {
        // Any state change refreshes the view, whatever the flag is. A new path goes to the
        // activity's path display.
        this.activity.updateStartButton();
    }

    @Override
    public void onPathChanged(final String s) {
        this.activity.showPath(s);
    }
}
