/*
 * On the OK button of TextSizePreferenceDialogView, stores the seek bar's current percentage as
 * the FONT_SIZE integer preference for the view's context.
 */
package com.valvaren.examtestingengine.view.dialog;

import android.content.DialogInterface;

import unnamed.FeatureKey;
import unnamed.PreferenceHelper;

class SaveFontSizeListener implements DialogInterface.OnClickListener {
    final TextSizePreferenceDialogView view;

    SaveFontSizeListener(TextSizePreferenceDialogView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        System.out.println("!!! onKey setPositiveButton " + which);
        // The value is read at click time, from the seek bar as it stands.
        PreferenceHelper.setIntPreference(view.getContext(), FeatureKey.FONT_SIZE, view.getCurrentValue());
    }
}
