package com.valvaren.examtestingengine.view.dialog;

import android.content.DialogInterface;

/**
 * Runs on every dismissal, whether by OK, Cancel or back, so keyListener must already be set.
 */
class FontSizeDismissListener implements DialogInterface.OnDismissListener {
    final TextSizePreferenceDialogView view;

    FontSizeDismissListener(TextSizePreferenceDialogView view) {
        this.view = view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The chosen size is passed on in the key listener's keyCode argument.
        view.keyListener.onKey(null, view.getCurrentValue(), null);
    }
}
