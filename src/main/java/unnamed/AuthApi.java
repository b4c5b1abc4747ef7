/*
 * Builds a Play services Api named "Auth.PROXY_API" from a client key and a builder of
 * ProxyOptions clients, and exposes a ProxyApi handle next to it.
 */
package unnamed;

import com.google.android.gms.auth.api.proxy.ProxyApi;
import com.google.android.gms.common.api.Api;

public final class AuthApi
{
  private static final Api.ClientKey<com.google.android.gms.internal.auth.f> clientKey = new Api.ClientKey<>();

  /**
   * Declared before proxyApi because static fields initialize in text order; placed below it, the
   * Api constructor would receive null for both key and builder.
   */
  private static final Api.AbstractClientBuilder<com.google.android.gms.internal.auth.f, ProxyOptions> clientCallbacks = new ProxyClientCallbacks();

  /** The proxy API. */
  public static final Api<ProxyOptions> proxyApi = new Api<>("Auth.PROXY_API", clientCallbacks, clientKey);

  /** A handle to the proxy API. */
  public static final ProxyApi proxy = com.google.android.gms.auth.api.AuthProxy.ProxyApi;
}
