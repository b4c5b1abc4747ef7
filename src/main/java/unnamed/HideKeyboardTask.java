/*
 * Runnable that dismisses the soft keyboard attached to a given view's window, doing nothing when
 * the view is null or the input method service is unavailable.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardTask implements Runnable {
    final ConfirmDialogFragment helper;
    final Activity activity;
    final View view;

    HideKeyboardTask(ConfirmDialogFragment helper, View view, Activity activity) {
        this.helper = helper;
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.view != null) {
            // "input_method" is the input method service name, so this yields the
            // InputMethodManager.
            InputMethodManager imm = (InputMethodManager) this.activity.getSystemService("input_method");
            if (imm != null) {
                imm.hideSoftInputFromWindow(this.view.getWindowToken(), 0);
            }
        }
    }
}
