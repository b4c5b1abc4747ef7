/*
 * Dismiss listener holding its DropboxFileFolderView; onDismiss does nothing, so dismissal
 * triggers no action.
 */
package com.welritix.utilsdk.view;

import android.widget.PopupWindow;

class DropboxDismissListener implements PopupWindow.OnDismissListener{
    final DropboxFileFolderView view;

    DropboxDismissListener(DropboxFileFolderView view) {
        this.view = view;
    }

    public void onDismiss() {
    }
}
