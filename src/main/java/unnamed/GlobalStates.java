/*
 * Gives access to the GlobalState flags by having PreferencesProxy create an implementation of
 * that interface.
 */
package unnamed;

import android.content.Context;

import com.valrivio.util.preference.PreferencesProxy;

public final class GlobalStates {
    private GlobalStates() {
    }

    public static GlobalState get(Context context) {
        return PreferencesProxy.create(context, GlobalState.class);
    }
}
