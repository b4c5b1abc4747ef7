/*
 * Relays list events to the Google Drive screen: a selection change refreshes its button state,
 * and a chosen path is shown as a message.
 */
package com.valvaren.examtestingengine.activity;

class GoogleDriveCallback implements DropboxExamActivity.DropboxExamCallback {
    final GoogleDriveExamActivity activity;

    GoogleDriveCallback(GoogleDriveExamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionChanged(boolean selected) {
        activity.updateButtonState();
    }

    @Override
    public void onPathSelected(String path) {
        activity.showMessage(path);
    }
}
