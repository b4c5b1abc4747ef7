package com.valrivio.util.workarounds;

import android.app.Activity;
import android.content.Intent;

/**
 * Work-arounds for platform faults.
 */
public final class Workarounds {

    private Workarounds() {
    }

    /**
     * Android may start the launcher intent again on top of a running task (app first opened from
     * the installer, then from the launcher). Such a second copy that is not the task root is
     * finished, so the running screen stays in front.
     */
    public static void applyWorkaroundToFixRelaunchingMainActivity(Activity activity) {
        if (!activity.isTaskRoot()) {
            Intent intent = activity.getIntent();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && Intent.ACTION_MAIN.equals(intent.getAction())) {
                activity.finish();
            }
        }
    }
}
