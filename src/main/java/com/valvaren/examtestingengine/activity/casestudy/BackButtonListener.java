/*
 * Closes the hosting TestletActivity when its back-arrow button is clicked, whichever page the
 * pager currently shows.
 */
package com.valvaren.examtestingengine.activity.casestudy;

import android.view.View;

class BackButtonListener implements View.OnClickListener {

    final TestletActivity activity;
    BackButtonListener(TestletActivity view) {
        activity = view;
    }

    @Override
    public void onClick(View v) {
        if (activity.atFirstPage)
            activity.finish();
        else
             activity.finish();
    }
}
