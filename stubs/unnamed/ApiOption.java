/*
 * Stand-in for the OneDrive SDK's IAuthenticator (com.onedrive.sdk.authentication, not served):
 * signs a client in, silently or by asking the user, and out.
 */
package unnamed;

import android.app.Activity;

public interface ApiOption {
    void configure(ProviderOption dispatcher, ExtraOption options, Activity activity, Logger3 logger);

    /**
     * The account still signed in, or null.
     */
    AuthData trySilent();

    AuthData interactive(String emailHint);

    void logout(TaskCallback<Void> callback);
}
