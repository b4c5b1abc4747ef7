/*
 * Declares reading a response for a request, writing requests, merging cached with network
 * responses, and opening response sinks.
 */
package unnamed;

public interface HttpChannel {
    CacheEntryWriter newSink(Response response);

    void finish();

    void setListener(ProgressListener progressListener);

    Response readResponse(HttpRequest3 request);

    void updateResponse(Response cached, Response network);

    void writeRequest(HttpRequest3 request);
}
