/*
 * Text watcher that restyles the registration password field after each edit and, because the
 * confirm field depends on it, often the confirm field too. The password is judged by
 * editTextHasMinimumLength. The confirm field is only touched when it holds text, and then only in
 * the cases below. Only onTextChanged does any work.
 */
package com.valvaren.examtestingengine.activity.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.valvaren.examtestingengine.R;

import unnamed.Validators;

class RegisterPasswordTextWatcher implements TextWatcher {

    final RegisterActivity activity;

    RegisterPasswordTextWatcher(RegisterActivity activity) { this.activity = activity; }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The changed text's length picks the empty branch. Clearing the password hides its own
        // markers but marks a filled confirm field red.
        if (s.length() != 0)
        {
            // The rule reads passwordInput directly. Passing hides passwordError, restores edit_bg
            // and shows passwordValid.
            if (Validators.allOf(Validators.editTextHasMinimumLength(activity.views.passwordInput)).isValid()) {

                activity.views.passwordError.setVisibility(View.GONE);
                activity.views.passwordInput.setBackground(activity.getResources().getDrawable(R.drawable.edit_bg));

                activity.views.passwordValid.setVisibility(View.VISIBLE);
                // A filled confirm is only updated here when it now matches exactly. On a mismatch
                // its markers are left as they were, since RegisterConfirmTextWatcher runs only on
                // confirm edits.
                if (activity.views.confirmInput.getText().length() > 0) {
                    // If the password becomes "abcdefgh" while confirm already holds "abcdefgh",
                    // the confirm error clears and confirmValid shows without the confirm field
                    // being edited.
                    if (activity.views.passwordInput.getText().toString().equals(activity.views.confirmInput.getText().toString())) {

                        activity.views.confirmError.setVisibility(View.GONE);
                        activity.views.confirmInput.setBackground(activity.getResources().getDrawable(R.drawable.edit_bg));

                        activity.views.confirmValid.setVisibility(View.VISIBLE);
                    }
                }
            }
            else
            {
                activity.views.passwordError.setVisibility(View.VISIBLE);
                activity.views.passwordInput.setBackground(activity.getResources().getDrawable(R.drawable.edit_text_background_red));

                activity.views.passwordValid.setVisibility(View.GONE);
                // A password that fails the rule also marks a non-empty confirm field red, whether
                // or not the two texts match.
                if (activity.views.confirmInput.getText().length() > 0) {

                    activity.views.confirmError.setVisibility(View.VISIBLE);
                    activity.views.confirmInput.setBackground(activity.getResources().getDrawable(R.drawable.edit_text_background_red));

                    activity.views.confirmValid.setVisibility(View.GONE);
                }
            }
        }
        else
        {
            // The password itself goes neutral when emptied, with no error and no valid marker.
            activity.views.passwordError.setVisibility(View.GONE);
            activity.views.passwordInput.setBackground(activity.getResources().getDrawable(R.drawable.edit_bg));

            activity.views.passwordValid.setVisibility(View.GONE);
            // A confirm field that still holds text no longer matches an empty password, so it is
            // marked red and its valid marker hidden.
            if (activity.views.confirmInput.getText().length() > 0) {

                activity.views.confirmError.setVisibility(View.VISIBLE);
                activity.views.confirmInput.setBackground(activity.getResources().getDrawable(R.drawable.edit_text_background_red));

                activity.views.confirmValid.setVisibility(View.GONE);
            }
        }
    }

}
