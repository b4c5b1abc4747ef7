/*
 * Stand-in for Fabric's kit registry (Fabric.with), which is not served: the application starts
 * its kits through it; nothing is reported anywhere.
 */
package unnamed;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public final class KitRegistry {
    private KitRegistry() {
    }

    public static void with(Context context, Crashlytics kit) {
    }
}
