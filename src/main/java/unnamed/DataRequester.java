/*
 * Declares HTTP fetches, with or without a parameter map, each returning a StreamCopier, plus a
 * listener setter.
 */
package unnamed;

import java.util.Map;

public interface DataRequester {

    StreamCopier fetch(HttpMethod httpMethod, String url);
    StreamCopier fetchWithParams(HttpMethod httpMethod, String url, Map<String, String> params);
    void setListener(RequestListener listener);

}
