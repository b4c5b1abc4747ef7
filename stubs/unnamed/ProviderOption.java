/*
 * Stand-in for the OneDrive SDK's IExecutors (com.onedrive.sdk.concurrency, not served): runs a
 * client's work off the main thread.
 */
package unnamed;

public interface ProviderOption {
    void post(Runnable runnable);
}
