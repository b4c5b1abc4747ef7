/*
 * Wraps an HTTP request whose deserialized result is a RequestOptions page and turns that page
 * into an ApiResponse. The constructor may add a "q" option. enqueue posts a
 * ResultDispatchRunnable to the client's TaskDispatcher. execute2 runs synchronously and passes
 * the page to buildCall, which attaches a follow-up request when the page has a next-page URL.
 */
package unnamed;

import java.util.List;

public class ApiRequest extends HttpRequest<RequestOptions, ApiResponse> implements Callable2 {

    public ApiRequest(final String requestUrl, final DriveClient driveClient, final List<ServiceError> requestOptions, final String query) {
        super(requestUrl, driveClient, requestOptions, RequestOptions.class, ApiResponse.class);

        // Only a non-null query adds the "q" entry; with null the request carries no query option.
        if (query != null) {
            addCallback(new WrappedException("q", query));
        }
    }

    @Override
    public void enqueue(final TaskCallback<ApiResponse> callback) {
        TaskDispatcher executors = getRequest().getClient().getExecutors();

        executors.post(
                new ResultDispatchRunnable(this, executors, callback));
    }

    public ApiResponse execute2() {
        return buildCall(execute());
    }

    public ApiResponse buildCall(final RequestOptions qo) {
        final String v = qo.nextPageUrl;
        // A null nextPageUrl means there is no further page, so the call gets a null follow-up
        // request. Otherwise a RequestBody for that URL is built on the same client.
        final RequestBody requestBody = v == null ? null : new RequestBody(
                v,
                getRequest().getClient(),
                null,
                null);
        final RealCall call = new RealCall(qo, requestBody);
        // Copies the page's serializer and raw object onto the call before it is returned.
        call.setRawObject(qo.getSerializer(), qo.getRawObject());
        return call;
    }
}
