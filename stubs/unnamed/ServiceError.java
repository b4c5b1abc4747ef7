/*
 * Stand-in for the OneDrive SDK's ClientException (com.onedrive.sdk.core, the SDK is not served):
 * the error its callbacks receive.
 */
package unnamed;

public class ServiceError extends RuntimeException {
    public ServiceError(String message) {
        super(message);
    }
}
