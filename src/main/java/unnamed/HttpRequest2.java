package unnamed;

import java.net.URL;
import java.util.List;

/**
 * Request exposing its URL, headers as NamedPair entries, and body.
 */
public interface HttpRequest2 {
    void addHeader(String headerName, String headerValue);

    URL getUrl();

    List<NamedPair> getHeaders();

    HttpBody getBody();
}
