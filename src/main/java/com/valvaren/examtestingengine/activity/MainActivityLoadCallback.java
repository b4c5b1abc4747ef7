/*
 * Background load task for the main screen that refreshes the activity's menu once loading
 * succeeds. The result type is Void, so only completion matters.
 */
package com.valvaren.examtestingengine.activity;

import android.content.Context;

import unnamed.AsyncLoadTask;

class MainActivityLoadCallback extends AsyncLoadTask<Void> {
    final MainActivity activity;

    MainActivityLoadCallback(final MainActivity activity, final Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(final Void void1) {
        this.activity.updateMenu();
    }
}
