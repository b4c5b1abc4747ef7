package unnamed;

import android.content.Context;

import com.valrivio.util.preference.PreferencesProxy;

/**
 * Gives access to the stored account of the signed-in user.
 */
public final class SessionProvider {
    private SessionProvider() {
    }

    public static AccountCredentials getCredentials(Context context) {
        return PreferencesProxy.create(context, AccountCredentials.class);
    }
}
