package unnamed;

import java.io.IOException;

/**
 * Declares the request and response steps of one HTTP exchange on a connection: write headers and
 * body, flush and finish the request, read response headers, open the response body, and report
 * whether the connection can be reused.
 */
public interface HttpCodec {

    Sink createRequestBody(HttpRequest3 httpRequest3, long l);

    void setConnection(Connection connection);

    void writeRequestHeaders(HttpRequest3 httpRequest3) throws IOException;


    void writeResponse(ResponseWriter responseWriter) throws IOException;

    void flushRequest() throws IOException;

    void finishRequest() throws IOException;

    Response.ResponseBuilder readResponseHeaders() throws IOException;

    ResponseBody openResponseBody(Response response);

    boolean canReuse();
}
