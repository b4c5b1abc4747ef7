/*
 * Key listener that forces the preferences content view to redraw on every key event.
 */
package com.valvaren.examtestingengine.activity;

import android.view.KeyEvent;
import android.view.View;

class PreferencesKeyListener implements View.OnKeyListener {
    final PreferencesActivity activity;

    PreferencesKeyListener(PreferencesActivity activity) { this.activity = activity; }
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        activity.views.contentView.invalidate();
        // Returning false leaves the event unconsumed, so the view still handles the key normally.
        return false;
    }
}
