/*
 * Text watcher that restyles the registration confirm field after each edit. It sets confirmError,
 * confirmValid and the input background, switching the background between edit_bg and
 * edit_text_background_red. Only onTextChanged does any work; the before and after callbacks are
 * empty.
 */
package com.valvaren.examtestingengine.activity.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.valvaren.examtestingengine.R;

import unnamed.Validators;

/**
 * Validates the confirm field on each change. It must equal the password and pass the same
 * editTextHasMinimumLength rule.
 */
class RegisterConfirmTextWatcher implements TextWatcher {

    final RegisterActivity activity;

    RegisterConfirmTextWatcher(RegisterActivity activity) { this.activity = activity; }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The length of the changed text decides the empty case. A blank confirm hides both
        // markers and restores edit_bg, so it never shows as an error.
        if (s.length() != 0) {
            // The full text of passwordInput and confirmInput is compared as strings, case and
            // spaces included. Any mismatch marks the field red before the length rule is checked.
            if (activity.views.passwordInput.getText().toString().equals(activity.views.confirmInput.getText().toString())) {
                // Matching text still shows the error unless confirmInput passes
                // editTextHasMinimumLength, so equal text that fails the length rule stays red.
                if (Validators.allOf(Validators.editTextHasMinimumLength(activity.views.confirmInput)).isValid()) {
                    activity.views.confirmError.setVisibility(View.GONE);
                    activity.views.confirmInput.setBackground(activity.getResources().getDrawable(R.drawable.edit_bg));

                    activity.views.confirmValid.setVisibility(View.VISIBLE);
                }
                else
                {
                    activity.views.confirmError.setVisibility(View.VISIBLE);
                    activity.views.confirmInput.setBackground(activity.getResources().getDrawable(R.drawable.edit_text_background_red));

                    activity.views.confirmValid.setVisibility(View.GONE);
                }
            }
            else
            {
                activity.views.confirmError.setVisibility(View.VISIBLE);
                activity.views.confirmInput.setBackground(activity.getResources().getDrawable(R.drawable.edit_text_background_red));

                activity.views.confirmValid.setVisibility(View.GONE);
            }
        }
        else
        {
            // Clearing the confirm field resets it to neutral, not to an error, even if a password
            // is present.
            activity.views.confirmError.setVisibility(View.GONE);
            activity.views.confirmInput.setBackground(activity.getResources().getDrawable(R.drawable.edit_bg));

            activity.views.confirmValid.setVisibility(View.GONE);
        }
    }

}
