/*
 * Base for typed requests built on a DefaultRequest delegate. The constructor creates the delegate
 * from the URL, client, error list and body class, then sets the method to GET. Header, URL and
 * callback calls forward to that delegate. execute asks the delegate's executor for its converter
 * and has it turn this request into a T1.
 */
package unnamed;

import java.net.URL;
import java.util.List;

public abstract class HttpRequest<T1, T2> implements HttpRequest2 {
    private final RequestDelegate request;

    private final Class<T1> bodyClass;
    private final Class<T2> errorClass;

    public HttpRequest(String url, DriveClient driveClient, List<ServiceError> errors, Class<T1> bodyClass, Class<T2> errorClass) {

        this.bodyClass = bodyClass;
        this.errorClass= errorClass;

        this.request = new DefaultRequest<T1, T2>(this, url,
                driveClient, errors, this.bodyClass);

        // GET is only the initial method; subclasses can reach the delegate through getRequest()
        // and call setMethod on it.
        request.setMethod(HttpMethod.GET);
    }


    @Override
    public List<NamedPair> getHeaders() {
        return request.getHeaders();
    }

    @Override
    public void addHeader(String name, String value) {
        request.addHeader(name, value);
    }

    @Override
    public HttpMethod getBody() {
        return request.getMethod();
    }

    @Override
    public URL getUrl() {
        return request.getUrl();
    }

    protected RequestDelegate getRequest() {
        return request;
    }

    protected T1 execute() {
        // The converter receives this wrapper, not the delegate, together with bodyClass; the
        // third argument is always null here.
        return request.getExecutor().getConverter().convert(this, bodyClass, null);
    }

    public void addCallback(WrappedException callback){
        request.getCallbacks().add(callback);
    }
}
