package unnamed;

/**
 * Parses a response into the result type returned to the caller.
 *
 * @param <ResultType> the type returned by {@link #parse}
 * @param <DeserializedType> the deserialized data type
 */
public interface ResponseParser<ResultType, DeserializedType> {

    /**
     * Receives only the connection, not the request, context or logger that parse gets.
     */
    void onError(HttpConnection conn);

    ResultType parse(final HttpRequest2 req, final HttpConnection conn, final Context2 ctx, final Logger3 Log);

}
