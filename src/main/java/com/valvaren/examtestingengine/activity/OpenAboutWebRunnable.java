/*
 * Opens the about page, whose address comes from the about_web_path string resource, with a VIEW
 * intent tagged with this app's package name as browser application id. The activity is started
 * only when a handler resolves; otherwise the click does nothing.
 */
package com.valvaren.examtestingengine.activity;

import android.content.Intent;
import android.net.Uri;

import com.valvaren.examtestingengine.R;

class OpenAboutWebRunnable implements Runnable {
    final AboutWebClickListener listener;

    OpenAboutWebRunnable(AboutWebClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        AboutActivity activity = this.listener.activity;
        Uri uri = Uri.parse(activity.getString(R.string.about_web_path));
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        intent.putExtra("com.android.browser.application_id", activity.getPackageName());
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }
}
