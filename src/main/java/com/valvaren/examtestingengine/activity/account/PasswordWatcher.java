/*
 * Shows live validity feedback on the login form's password field as the user types. Each change
 * picks one of three looks: empty shows no icon and the normal background, text passing the
 * minimum-length validator shows the tick icon, and shorter text shows the cross icon on a red
 * background.
 */
package com.valvaren.examtestingengine.activity.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.valvaren.examtestingengine.R;

import unnamed.Validators;

class PasswordWatcher implements TextWatcher {
	final LoginActivity activity;

	PasswordWatcher(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// The length check reads activity.views.password rather than s. The zero-length test comes
		// first, so clearing the field gives the neutral look instead of an error.
		if (s.length() != 0
				&& (Validators.allOf(Validators.editTextHasMinimumLength(activity.views.password)).isValid())) {
			activity.views.passNoIcon.setVisibility(View.GONE);
			activity.views.password.setBackground(activity.getResources().getDrawable(R.drawable.edit_bg));
			activity.views.passYesIcon.setVisibility(View.VISIBLE);
		} else if (s.length() == 0) {
			activity.views.passNoIcon.setVisibility(View.GONE);
			activity.views.password.setBackground(activity.getResources().getDrawable(R.drawable.edit_bg));
			activity.views.passYesIcon.setVisibility(View.GONE);
		} else {
			activity.views.passNoIcon.setVisibility(View.VISIBLE);
			activity.views.password
					.setBackground(activity.getResources().getDrawable(R.drawable.edit_text_background_red));
			activity.views.passYesIcon.setVisibility(View.GONE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
