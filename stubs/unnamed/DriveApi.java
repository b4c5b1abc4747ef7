/*
 * Stand-in for the OneDrive SDK's client base (BaseClient / BaseOneDriveClient,
 * com.onedrive.sdk.core, not served): the options a client is built from and its service address.
 */
package unnamed;

public class DriveApi {
    private ApiOption authenticator;
    private ProviderOption dispatcher;
    private ExtraOption options;
    private Context2 serializer;
    private Logger3 callbacks;

    public String getServiceUrl() {
        return "https://api.onedrive.com/v1.0";
    }

    void addOption(ApiOption authenticator) {
        this.authenticator = authenticator;
    }

    void addOption(ProviderOption dispatcher) {
        this.dispatcher = dispatcher;
    }

    void addOption(ExtraOption options) {
        this.options = options;
    }

    void addOption(Context2 serializer) {
        this.serializer = serializer;
    }

    void addOption(Logger3 callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Checks that the client has every option it needs before it signs in.
     */
    void reset() {
        if (authenticator == null || dispatcher == null || options == null || serializer == null) {
            throw new IllegalStateException("The client is not configured.");
        }
    }

    public ApiOption getAuthenticator() {
        return authenticator;
    }

    ProviderOption getDispatcher() {
        return dispatcher;
    }

    ExtraOption getOptions() {
        return options;
    }

    Logger3 getCallbacks() {
        return callbacks;
    }
}
