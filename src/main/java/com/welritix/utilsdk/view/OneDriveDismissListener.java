/*
 * Dismiss listener that initPopupMenu attaches to each row's share popup; onDismiss performs no
 * action.
 */
package com.welritix.utilsdk.view;

import android.widget.PopupWindow;

class OneDriveDismissListener implements PopupWindow.OnDismissListener{
    final OneDriveFileFolderView view;

    OneDriveDismissListener(OneDriveFileFolderView view) {
        this.view = view;
    }

    public void onDismiss() {
    }
}
