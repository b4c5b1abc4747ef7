/*
 * Handles TextSizeDialog's OK button by passing the current percentage to the dialog's key
 * listener as keyCode, with null dialog and event.
 */
package com.valvaren.examtestingengine.view.dialog;

import android.content.DialogInterface;

class ApplyFontSizeListener implements DialogInterface.OnClickListener {
    final TextSizeDialog dialog;

    ApplyFontSizeListener(TextSizeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface di, int which) {
        dialog.keyListener.onKey(null, dialog.getCurrentValue(), null);
    }
}
