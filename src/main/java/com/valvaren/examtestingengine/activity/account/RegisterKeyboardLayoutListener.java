/*
 * Global layout listener that judges whether the soft keyboard is open on the registration screen.
 * It compares the root view's height with rootLayout's height. When the keyboard looks hidden it
 * calls showBottomLayout and broadcasts KeyboardWillHide. Otherwise it calls hideBottomLayout with
 * the keyboard height and broadcasts KeyboardWillShow with a KeyboardHeight extra.
 */
package com.valvaren.examtestingengine.activity.account;

import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.ViewTreeObserver;
import android.view.Window;

class RegisterKeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final RegisterActivity activity;

    RegisterKeyboardLayoutListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {

        // The gap grows by the keyboard's height when the keyboard shrinks the layout.
        int heightDiff = activity.rootLayout.getRootView().getHeight() - activity.rootLayout.getHeight(); //for keyboard height

        int offsetY = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop(); //for top device height


        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(activity);
        Resources resources = activity.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        int devideHeight = displayMetrics.heightPixels;

        // The threshold is a fifth of heightPixels plus the content top offset. For example, 1920
        // and 72 give 456, so a gap of 300 counts as hidden and 1000 as shown.
        if (heightDiff <= devideHeight / 5 + offsetY) {
            activity.showBottomLayout();
            broadcastManager.sendBroadcast(new Intent("KeyboardWillHide"));
        } else {
            // The top offset is removed before reporting, so a gap of 1000 becomes a height of
            // 928.
            heightDiff -= offsetY;
            activity.hideBottomLayout(heightDiff);
            Intent intent = new Intent("KeyboardWillShow");
            intent.putExtra("KeyboardHeight", heightDiff);
            broadcastManager.sendBroadcast(intent);
        }
    }
}
