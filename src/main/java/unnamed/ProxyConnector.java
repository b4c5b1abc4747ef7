package unnamed;

import java.net.Proxy;
import java.net.UnknownHostException;

/**
 * Declares two ways of building a request for a proxy from a response: plain and tunnelled.
 */
public interface ProxyConnector {

    HttpRequest3 connect(Proxy proxy, Response response) throws UnknownHostException;

    HttpRequest3 connectTunnel(Proxy proxy, Response response) throws UnknownHostException;
}
