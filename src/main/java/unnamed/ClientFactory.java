/*
 * Builds the client object that Google Play services asks for when an Api registered with this
 * builder connects, handing the context, looper, client settings and both connection callbacks to
 * a new ServiceClient.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

final class ClientFactory extends Api.AbstractClientBuilder {

    @Override
    public final Api.Client buildClient(final Context context, final Looper looper,
                     final ClientSettings clientSettings, final Object options,
                     final GoogleApiClient.ConnectionCallbacks callbacks,
                     final GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {

		return new ServiceClient(context, looper, clientSettings, callbacks, connectionFailedListener);
	}


}
