/*
 * Stand-in for the OneDrive SDK's MSAAuthenticator (com.onedrive.sdk.authentication, not served)
 * and Microsoft's sign-in behind it, which can't be had: asking the user signs in at once, and the
 * account stays signed in until logout.
 */
package unnamed;

import android.app.Activity;

public abstract class AccountAuthenticator implements ApiOption {
    private AuthData account;

    public abstract String getClientId();

    public abstract String[] getScopes();

    @Override
    public void configure(ProviderOption dispatcher, ExtraOption options, Activity activity, Logger3 logger) {
    }

    @Override
    public synchronized AuthData trySilent() {
        return account;
    }

    @Override
    public synchronized AuthData interactive(String emailHint) {
        account = new AuthData();
        return account;
    }

    @Override
    public void logout(TaskCallback<Void> callback) {
        synchronized (this) {
            account = null;
        }
        callback.onSuccess(null);
    }
}
