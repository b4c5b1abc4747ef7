/*
 * Opens the text-size dialog from the question screen. The stored font-size preference is shown as
 * the dialog's current value, and a FontSizeKeyListener is attached to react to changes.
 */
package com.valvaren.examtestingengine.activity;

import android.view.View;

import com.valvaren.examtestingengine.view.dialog.TextSizeDialog;

import unnamed.FeatureKey;
import unnamed.PreferenceHelper;

class FontSizeDialogClickListener implements View.OnClickListener {

    final QuestionActivity questionActivity;

    FontSizeDialogClickListener(QuestionActivity parent) {
        this.questionActivity = parent;
    }

    @Override
    public void onClick(View v) {
        TextSizeDialog textSizeDialog = TextSizeDialog.create(questionActivity);

        // The stored size is kept on the activity so FontSizeKeyListener can compare the new value
        // against it and skip rebuilding views when nothing changed.
        questionActivity.questionIndex = PreferenceHelper.getIntPreference(questionActivity, FeatureKey.FONT_SIZE);
        textSizeDialog.setCurrentValue(questionActivity.questionIndex);

        textSizeDialog.setListener(new FontSizeKeyListener(this));
    }
}
