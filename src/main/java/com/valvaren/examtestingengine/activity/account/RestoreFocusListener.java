/*
 * Toggles the floating e-mail label and the input's padding as focus changes on the restore
 * screen. Gaining focus hides the label and applies the middle-size top and bottom padding. Losing
 * focus with text shows the label and switches to padding_top and padding_bottom to make room for
 * it.
 */
package com.valvaren.examtestingengine.activity.account;

import android.view.View;

import com.valvaren.examtestingengine.R;

class RestoreFocusListener implements View.OnFocusChangeListener {
    final RestorePasswordActivity activity;

    RestoreFocusListener(final RestorePasswordActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.views.emailLabel.setVisibility(View.INVISIBLE);
            int paddingSide = (int) activity.getResources().getDimension(R.dimen.padding_middle);
            int paddingVertical = (int) activity.getResources().getDimension(R.dimen.padding_middle);
            int paddingLeft = (int) activity.getResources().getDimension(R.dimen.padding_large);
            int paddingRight = (int) activity.getResources().getDimension(R.dimen.padding_large2);
            activity.views.emailInput.setPadding(paddingLeft, paddingSide, paddingRight, paddingVertical);
        } else {
            // With an empty field nothing changes on blur, so the label stays hidden and the
            // padding set while focused remains.
            if (activity.views.emailInput.getText().length() > 0) {
                activity.views.emailLabel.setVisibility(View.VISIBLE);
                int paddingTop = (int) activity.getResources().getDimension(R.dimen.padding_top);
                int paddingBottom = (int) activity.getResources().getDimension(R.dimen.padding_bottom);
                int paddingLeft = (int) activity.getResources().getDimension(R.dimen.padding_large);
                int paddingRight = (int) activity.getResources().getDimension(R.dimen.padding_large2);
                activity.views.emailInput.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }
        }
    }
}
