/*
 * Holds the authenticator, task dispatcher, HTTP provider, error logger and serializer that a
 * client is built from. Subclasses and package code fill these in through the setters.
 * checkConfigured then verifies the required ones before the values are used.
 */
package unnamed;

/**
 * A container class used to hold the default configuration for this client.
 */
public class ClientConfig implements ClientConfigSource {
    private ApiOption authenticator;
    private TaskDispatcher executors;
    private ExtraOption httpProvider;
    private Logger3 errorHandler;
    private Context2 serializer;

    @Override
    public TaskDispatcher getExecutors() {
        return executors;
    }

    @Override
    public ExtraOption getHttpProvider() {
        return httpProvider;
    }

    @Override
    public ApiOption getAuthenticator() {
        return authenticator;
    }

    public Logger3 getErrorHandler() {
        return errorHandler;
    }

    /**
     * Derived from the authenticator's account info on every call rather than stored, so an
     * authenticator must be set before this is called.
     */
    public String getBaseUrl() {
        return getAuthenticator().getAccountInfo().getServiceRoot();
    }

    /**
     * Throws NullPointerException naming the first missing field, checking the four in the order
     * written. errorHandler is not checked here and may still be null after this passes.
     */
    public void checkConfigured() {
        if (authenticator == null) {
            throw new NullPointerException("Authenticator");
        }
        if (executors == null) {
            throw new NullPointerException("Executors");
        }
        if (httpProvider == null) {
            throw new NullPointerException("HttpProvider");
        }
        if (serializer == null) {
            throw new NullPointerException("Serializer");
        }
    }

    /**
     * Logger used by components such as CalendarTypeAdapter to report errors instead of throwing.
     */
    protected void setErrorHandler(Logger3 errorHandler) {
        this.errorHandler = errorHandler;
    }

    protected void setExecutors(TaskDispatcher executors) {
        this.executors = executors;
    }

    protected void setAuthenticator(ApiOption inAuthenticator) {
        authenticator = inAuthenticator;
    }

    protected void setHttpProvider(ExtraOption httpProvider) {
        this.httpProvider = httpProvider;
    }

    public void setSerializer(Context2 serializer) {
        this.serializer = serializer;
    }
}
