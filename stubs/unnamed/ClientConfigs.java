/*
 * Stand-in for the OneDrive SDK's DefaultClientConfig (com.onedrive.sdk.core, not served): the
 * options of a client signed in by the given authenticator, with background work on one thread
 * and a logger writing to the Android log.
 */
package unnamed;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ClientConfigs {
    private ClientConfigs() {
    }

    public static ServiceProvider withAuthenticator(final AccountAuthenticator authenticator) {
        final ExecutorService background = Executors.newSingleThreadExecutor();
        final ProviderOption dispatcher = background::execute;
        final ExtraOption options = new ExtraOption() {
        };
        final Context2 serializer = new Context2() {
        };
        final Logger3 logger = new Logger3() {
            private LogEntry level = LogEntry.Error;

            @Override
            public void info(String message) {
                Log.i("OneDrive", message);
            }

            @Override
            public void error(String message, Throwable throwable) {
                Log.e("OneDrive", message, throwable);
            }

            @Override
            public void record(LogEntry entry) {
                level = entry;
            }

            @Override
            public LogEntry getHistory() {
                return level;
            }
        };
        return new ServiceProvider() {
            @Override
            public ProviderOption getConfigStore() {
                return dispatcher;
            }

            @Override
            public ApiOption getSessionCache() {
                return authenticator;
            }

            @Override
            public Logger3 getErrorHandler() {
                return logger;
            }

            @Override
            public Context2 getContext() {
                return serializer;
            }

            @Override
            public ExtraOption getResponseParser() {
                return options;
            }
        };
    }
}
