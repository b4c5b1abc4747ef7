/*
 * Declares abstract operations on HTTP connections, header builders, TLS setup, codecs and pools.
 * Callers reach an implementation through the static instance field, which holds null until some
 * code assigns it. LOGGER is named after the HttpClient class rather than this one.
 */
package unnamed;

import java.io.IOException;
import java.util.logging.Logger;

import javax.net.ssl.SSLSocket;

/** Access to internal operations of the HTTP client; {@link #instance} holds the implementation. */
public abstract class ConnectionBridge {
  public static final Logger LOGGER = Logger.getLogger(HttpClient.class.getName());
  /**
   * Mutable and not synchronized: whatever was assigned last is what every caller sees.
   */
  public static ConnectionBridge instance;

  public abstract void addLine(HeaderSet.Builder builder, String line);

  /**
   * isFallback is passed through to the implementation together with the socket being configured.
   */
  public abstract void configureTls(TlsConfiguration tlsConfiguration, SSLSocket sslSocket, boolean isFallback);

  public abstract int countStreams(HttpConnection connection);

  public abstract HttpCodec newStream(
      HttpConnection connection, ResponseWriter streamAllocation);

  public abstract HttpChannel getCodec(HttpClient client);

  public abstract void writeTo(HttpConnection connection, Object connectionCoder)
      throws IOException;


  public abstract ListenerRegistry poolFor(HttpClient client);

  public abstract boolean isInitialized(HttpConnection connection);

  public abstract void acquireConnection(
      HttpClient client, HttpConnection connection, ResponseWriter routeSelector) throws ConnectionException;

  public abstract boolean isReusable(HttpConnection connection);
  
  public abstract void setLastUse(HttpConnection connection, ResponseWriter routeSelector);
  
  public abstract void releaseConnection(ConnectionPool connectionPool, HttpConnection connection);
}
