/*
 * Shows a yes/cancel logout confirmation dialog over the account screen on click. The dialog is
 * built with id 1 and the logout title and text, and is shown with the activity's support fragment
 * manager and no tag.
 */
package com.valvaren.examtestingengine.activity;

import android.view.View;

import com.valvaren.examtestingengine.R;

import unnamed.ConfirmDialog;

class AccountLogoutClickListener implements View.OnClickListener {
    final AccountActivity activity;

    AccountLogoutClickListener(final AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        ConfirmDialog.newInstance(1, ConfirmDialog.ButtonSet.YES_CANCEL, R.string.dialog_logout_title, R.string.dialog_logout_text).show(this.activity.getSupportFragmentManager(), null);
    }
}
