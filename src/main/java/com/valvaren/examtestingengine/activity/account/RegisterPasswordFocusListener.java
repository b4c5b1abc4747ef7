/*
 * Focus handler for the registration password field that switches between a focused look and a
 * filled-in look. On gaining focus it hides passwordLabel and uses padding_middle for the top and
 * bottom padding. On losing focus with text present it shows passwordLabel and uses padding_top
 * and padding_bottom. Left and right padding stay padding_large and padding_large2 in both states.
 */
package com.valvaren.examtestingengine.activity.account;

import android.view.View;

import com.valvaren.examtestingengine.R;

class RegisterPasswordFocusListener implements View.OnFocusChangeListener {
    final RegisterActivity activity;
    RegisterPasswordFocusListener(RegisterActivity activity) { this.activity = activity; }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus)
        {
            activity.views.passwordLabel.setVisibility(View.INVISIBLE);

            // Dimensions come back as float pixels and are truncated by the int cast.
            int px_top_padding = (int) activity.getResources().getDimension(R.dimen.padding_middle);
            int px_bottom_padding = (int) activity.getResources().getDimension(R.dimen.padding_middle);
            int px_left_padding = (int) activity.getResources().getDimension(R.dimen.padding_large);
            int px_right_padding = (int) activity.getResources().getDimension(R.dimen.padding_large2);

            activity.views.passwordInput.setPadding(px_left_padding, px_top_padding, px_right_padding, px_bottom_padding);
        }
        else
        {
            // An empty password that loses focus keeps the focused look: passwordLabel stays
            // hidden and the padding is unchanged.
            if (activity.views.passwordInput.getText().length() > 0)
            {
                activity.views.passwordLabel.setVisibility(View.VISIBLE);

                int px_top_padding = (int) activity.getResources().getDimension(R.dimen.padding_top);
                int px_bottom_padding = (int) activity.getResources().getDimension(R.dimen.padding_bottom);
                int px_left_padding = (int) activity.getResources().getDimension(R.dimen.padding_large);
                int px_right_padding = (int) activity.getResources().getDimension(R.dimen.padding_large2);

                activity.views.passwordInput.setPadding(px_left_padding, px_top_padding, px_right_padding, px_bottom_padding);
            }
        }
    }
}
