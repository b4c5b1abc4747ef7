package unnamed;

import java.net.URL;
import java.util.List;

/**
 * Request exposing its URL, headers as NamedPair entries, and HTTP method.
 */
public interface HttpRequest2 {
    void addHeader(String headerName, String headerValue);

    URL getUrl();

    List<NamedPair> getHeaders();

    HttpMethod getBody();
}
