/*
 * Click handler for the about screen: posts an OpenAboutWebRunnable on the UI thread, passing
 * itself so the runnable can reach the activity.
 */
package com.valvaren.examtestingengine.activity;

import android.view.View;

class AboutWebClickListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutWebClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View inView) {
        this.activity.runOnUiThread(new OpenAboutWebRunnable(this));
    }
}
