/*
 * Opens HTTP connections for StreamCopier through URL.openConnection, with or without a proxy, and
 * casts the result, so a URL whose protocol yields another connection type throws
 * ClassCastException.
 */
package unnamed;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

final class DefaultConnectionFactory implements StreamCopier.ConnectionFactory {
    @Override
    public HttpURLConnection openConnection(URL url) throws IOException {
        return (HttpURLConnection) url.openConnection();
    }

    @Override
    public HttpURLConnection openConnection(URL url, Proxy proxy) throws IOException {
        return (HttpURLConnection) url.openConnection(proxy);
    }
}
