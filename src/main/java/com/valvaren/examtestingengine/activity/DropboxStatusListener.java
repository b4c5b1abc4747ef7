package com.valvaren.examtestingengine.activity;

/**
 * Forwards Dropbox exam callbacks to the activity reached through the holder.
 */
class DropboxStatusListener
implements DropboxExamActivity.DropboxExamCallback {
    final DropboxExamActivity.DropboxExamHolder holder;

    DropboxStatusListener(DropboxExamActivity.DropboxExamHolder dropboxExamHolder) {
        this.holder = dropboxExamHolder;
    }

    @Override
    public void onSelectionChanged(boolean bl) {
        this.holder.activity.updateDownloadButton();
    }

    @Override
    public void onPathSelected(String string) {
        // Delegates to the activity so the path is shown in its header.
        this.holder.activity.showFileInfo(string);
    }
}
