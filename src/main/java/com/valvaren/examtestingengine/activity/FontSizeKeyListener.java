/*
 * Key listener for the text-size dialog that treats the received key code as the new font size. It
 * saves the value as the preference and rebuilds the question views only when it differs from the
 * value read when the dialog opened.
 */
package com.valvaren.examtestingengine.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

import unnamed.FeatureKey;
import unnamed.PreferenceHelper;

class FontSizeKeyListener implements DialogInterface.OnKeyListener {

    final FontSizeDialogClickListener parent;

    FontSizeKeyListener(FontSizeDialogClickListener parent) {
        this.parent = parent;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        PreferenceHelper.setIntPreference(parent.questionActivity, FeatureKey.FONT_SIZE, keyCode);

        if (keyCode != parent.questionActivity.questionIndex) {
            parent.questionActivity.setupViews();
        }

        // Returning false leaves the key event unconsumed, so the dialog's own key handling still
        // runs.
        return false;
    }
}
