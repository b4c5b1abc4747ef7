/*
 * Focus handler for the login email field that switches between a focused look and a filled-in
 * look. On gaining focus it hides emailTop and uses padding_middle for the top and bottom padding.
 * On losing focus with text present it shows emailTop again and uses padding_top and
 * padding_bottom. Left and right padding are padding_large and padding_large2 in both states.
 */
package com.valvaren.examtestingengine.activity.account;

import android.view.View;

import com.valvaren.examtestingengine.R;

class LoginEmailFocusListener implements View.OnFocusChangeListener {
    final LoginActivity activity;
    LoginEmailFocusListener(LoginActivity activity) { this.activity = activity; }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        System.out.println("!!! onFocusChange email " + hasFocus);
        if (hasFocus)
        {
            activity.views.emailTop.setVisibility(View.INVISIBLE);

            // getDimension returns pixels as a float, and the int cast truncates any fraction.
            int px_top_padding = (int) activity.getResources().getDimension(R.dimen.padding_middle);
            int px_bottom_padding = (int) activity.getResources().getDimension(R.dimen.padding_middle);
            int px_left_padding = (int) activity.getResources().getDimension(R.dimen.padding_large);
            int px_right_padding = (int) activity.getResources().getDimension(R.dimen.padding_large2);

            activity.views.email.setPadding(px_left_padding, px_top_padding, px_right_padding, px_bottom_padding);
        }
        else
        {
            // An empty field that loses focus keeps the focused look: emailTop stays invisible and
            // the padding is not reset.
            if (activity.views.email.getText().length() > 0)
            {
                activity.views.emailTop.setVisibility(View.VISIBLE);

                int px_top_padding = (int) activity.getResources().getDimension(R.dimen.padding_top);
                int px_bottom_padding = (int) activity.getResources().getDimension(R.dimen.padding_bottom);
                int px_left_padding = (int) activity.getResources().getDimension(R.dimen.padding_large);
                int px_right_padding = (int) activity.getResources().getDimension(R.dimen.padding_large2);

                activity.views.email.setPadding(px_left_padding, px_top_padding, px_right_padding, px_bottom_padding);
            }
        }
    }
}
