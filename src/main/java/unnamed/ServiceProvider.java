package unnamed;

/**
 * Declares accessors for a config store, session cache, error handler, context and response
 * parser.
 */
public interface ServiceProvider {
    ProviderOption getConfigStore();
    ApiOption getSessionCache();
    Logger3 getErrorHandler();

    Context2 getContext();
    public ExtraOption getResponseParser();
}
