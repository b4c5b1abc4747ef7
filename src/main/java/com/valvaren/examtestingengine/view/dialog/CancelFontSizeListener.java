/*
 * Negative-button handler for TextSizePreferenceDialogView whose click does nothing itself; any
 * reaction to closing comes from the dialog's dismiss listener.
 */
package com.valvaren.examtestingengine.view.dialog;

import android.content.DialogInterface;

class CancelFontSizeListener implements DialogInterface.OnClickListener {
    final TextSizePreferenceDialogView view;

    CancelFontSizeListener(TextSizePreferenceDialogView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
