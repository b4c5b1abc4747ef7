package unnamed;

import java.net.Proxy;

/**
 * Request lines.
 *
 * <h3>Request Line</h3>
 * <p>Per <a href="http://tools.ietf.org/html/rfc2616#section-5.1)">[RFC 2616,
 * 5.1]</a>, a client request line looks like this: <pre>   {@code
 *
 *   Request-Line   = Method SP Request-URI SP HTTP-Version CRLF
 * }</pre>
 *
 * <p>The {@code Request-URI} is technically different from the full URL. It
 * omits the scheme and authority sections and is necessarily absolute: <pre>   {@code
 *
 *   Request-URI    = "*" | absolute_URI | abs_path | authority
 *   absolute_URI   = scheme ":" hier_part [ "?" query ]
 *   abs_path       = "/" path_segments
 *   authority      = host [ ":" port ]
 * }</pre>
 *
 * <p>When a plain HTTP request goes through an HTTP proxy, the request line
 * carries the full URL instead: <pre>   {@code
 *
 *   GET http://android.com/ HTTP/1.1
 * }</pre>
 */
public final class RequestLines {
    private RequestLines() {
    }

    /**
     * Returns the request line for {@code request}. This is usually a literal of
     * the form "{@code POST / HTTP/1.1}" or, if the connection is proxied
     * "{@code POST http://host/ HTTP/1.1}".
     */
    static String requestLine(HttpRequest3 request, Proxy.Type proxyType) {
        StringBuilder result = new StringBuilder();
        result.append(request.method());
        result.append(' ');

        if (useAbsoluteForm(request, proxyType)) {
            result.append(request.url());
        } else {
            result.append(urlWithQuery(request.url()));
        }

        result.append(" HTTP/1.1");
        return result.toString();
    }

    /**
     * Returns true if the request line should contain the full URL with host
     * and port (like "GET http://android.com/foo HTTP/1.1") or only the path
     * (like "GET /foo HTTP/1.1").
     */
    private static boolean useAbsoluteForm(HttpRequest3 request, Proxy.Type proxyType) {
        if (request.isHttps()) {
            return false;
        }
        return proxyType == Proxy.Type.HTTP;
    }

    /**
     * Returns the path to request, like the '/' in 'GET / HTTP/1.1'.
     * Includes the query component if it exists.
     */
    public static String urlWithQuery(HttpUrl url) {
        String query = url.c();
        String fragment = url.e();
        return fragment != null ? query + "?" + fragment : query;
    }
}
