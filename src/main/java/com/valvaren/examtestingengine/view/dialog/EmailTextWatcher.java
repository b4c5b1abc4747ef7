/*
 * Gives live feedback on the restore dialog's email field: after every change it shows a tick or a
 * cross icon and switches the field background between normal and red.
 */
package com.valvaren.examtestingengine.view.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.valvaren.examtestingengine.R;

import unnamed.Validators;

class EmailTextWatcher implements TextWatcher {

    final RestoreDialogView view;

    EmailTextWatcher(RestoreDialogView view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An empty field counts as neither valid nor invalid, so both icons hide and the normal
        // background returns.
        if (s.length() != 0) {
            // The check is given the email EditText itself rather than the changed text s.
            if (Validators.allOf(Validators.editTextIsEmail(view.views.email)).isValid()) {
                view.views.emailNo.setVisibility(View.GONE);
                view.views.email.setBackground(view.getResources().getDrawable(R.drawable.edit_text_background));
                view.views.emailYes.setVisibility(View.VISIBLE);
            } else {
                view.views.emailNo.setVisibility(View.VISIBLE);
                view.views.email.setBackground(view.getResources().getDrawable(R.drawable.edit_text_background_red));
                view.views.emailYes.setVisibility(View.GONE);
            }
        } else {
            view.views.emailNo.setVisibility(View.GONE);
            view.views.email.setBackground(view.getResources().getDrawable(R.drawable.edit_text_background));
            view.views.emailYes.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
