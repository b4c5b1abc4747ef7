/*
 * Passes only when the connectivity manager from the base class reports an active network that is
 * also connected.
 */
package unnamed;

import android.content.Context;
import android.net.NetworkInfo;

/**
 * Internet check: there is an active, connected network.
 */
public class ContextValidator extends ConnectivityAwareBase {

    public ContextValidator(Context context) {
        super(context);
    }

    @Override
    public boolean isValid() {
        // With no active network this gives null, which fails the check.
        NetworkInfo info = getConnectivityManager().getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
