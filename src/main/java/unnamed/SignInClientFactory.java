/*
 * Builder that creates the sign-in client. It casts the untyped options to SignInApi.SignInOptions
 * and unwraps them, then passes them with the context, looper, settings and connection callbacks
 * to SignInClientImpl.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.internal.SignInClientImpl;

final class SignInClientFactory extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object signInOptions, GoogleApiClient.ConnectionCallbacks connectedCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        // Options of any other type throw ClassCastException here, and a null options object fails
        // at getOptions().
        SignInApi.SignInOptions signInOptions1 = (SignInApi.SignInOptions) signInOptions;
        return new SignInClientImpl(context, looper, false, clientSettings, signInOptions1.getOptions(), connectedCallbacks, connectionFailedListener);
    }
}
