/*
 * Global layout listener that judges whether the soft keyboard is open on each layout pass. It
 * compares the root view's height with the login root layout's height. It then calls
 * onKeyboardHidden or onKeyboardShown on the activity and sends a matching local broadcast,
 * KeyboardWillHide, or KeyboardWillShow with a KeyboardHeight extra.
 */
package com.valvaren.examtestingengine.activity.account;

import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.ViewTreeObserver;
import android.view.Window;

class LoginKeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final LoginActivity activity;
    LoginKeyboardLayoutListener(LoginActivity activity) { this.activity = activity; }

    @Override
    public void onGlobalLayout() {

        // The gap between the whole window and the root layout grows by the keyboard's height when
        // the keyboard pushes the layout up.
        int heightDiff = activity.rootLayout.getRootView().getHeight() - activity.rootLayout.getHeight(); //for keyboard height

        int offsetY = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop(); //for top device height

        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(activity);
        Resources resources = activity.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        int devideHeight = displayMetrics.heightPixels;
        System.out.println("!!! onGlobalLayout " + heightDiff + " " + offsetY + " " + devideHeight);
        // The threshold is a fifth of the display height plus the content top offset. For example,
        // heightPixels 1920 and offsetY 72 give 456, so a gap of 400 counts as hidden and 900 as
        // shown.
        if (heightDiff <= devideHeight / 5 + offsetY) {
            activity.onKeyboardHidden();
            broadcastManager.sendBroadcast(new Intent("KeyboardWillHide"));
        } else {
            // The reported height leaves out the top offset, so a gap of 900 is reported as 900 −
            // 72 = 828.
            heightDiff -= offsetY;
            activity.onKeyboardShown(heightDiff);
            Intent intent = new Intent("KeyboardWillShow");
            intent.putExtra("KeyboardHeight", heightDiff);
            broadcastManager.sendBroadcast(intent);
        }
    }
}
