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
    public void onAccountChanged(boolean bl) {
        this.holder.activity.isSubscriptionActive();
    }

    @Override
    public void showDropboxMessage(String string) {
        // Delegates to the activity's static helper so the message is shown on that activity.
        DropboxExamActivity.showDropboxMessage(this.holder.activity, string);
    }
}
