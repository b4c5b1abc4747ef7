/*
 * Text watcher that restyles the registration email field after each edit using the
 * editTextIsEmail rule. It toggles emailError, emailValid and the input background between edit_bg
 * and edit_text_background_red. Only onTextChanged does any work.
 */
package com.valvaren.examtestingengine.activity.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.valvaren.examtestingengine.R;

import unnamed.Validators;

class RegisterEmailTextWatcher implements TextWatcher {

    final RegisterActivity activity;

    RegisterEmailTextWatcher(RegisterActivity activity) { this.activity = activity; }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An empty field is neutral: both markers are hidden and edit_bg is restored, so clearing
        // the email never shows an error.
        if (s.length() != 0)
        {
            // The rule reads emailInput itself rather than the changed text passed in. A passing
            // address shows emailValid, and a failing one shows emailError on a red background.
            if (Validators.allOf(Validators.editTextIsEmail(activity.views.emailInput)).isValid()) {
                activity.views.emailError.setVisibility(View.GONE);
                activity.views.emailInput.setBackground(activity.getResources().getDrawable(R.drawable.edit_bg));
                activity.views.emailValid.setVisibility(View.VISIBLE);
            }
            else
            {
                activity.views.emailError.setVisibility(View.VISIBLE);
                activity.views.emailInput.setBackground(activity.getResources().getDrawable(R.drawable.edit_text_background_red));
                activity.views.emailValid.setVisibility(View.GONE);
            }
        }
        else
        {
            activity.views.emailError.setVisibility(View.GONE);
            activity.views.emailInput.setBackground(activity.getResources().getDrawable(R.drawable.edit_bg));
            activity.views.emailValid.setVisibility(View.GONE);
        }
    }

}
