package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.valvaren.examtestingengine.R;

import java.io.IOException;

import javax.net.ssl.SSLException;

import retrofit.RetrofitError;

/**
 * First look at a failed account-server request. A request that could not reach the server (no
 * connection, unknown host, timeout) is handled here with the no-connection message; anything
 * else, including certificate errors and error statuses, is left to the caller.
 */
public final class CommonErrorHandler {

    private CommonErrorHandler() {
    }

    public static boolean handle(Context context, Throwable error) {
        Throwable cause = error instanceof RetrofitError ? error.getCause() : error;
        if (cause instanceof IOException && !(cause instanceof SSLException)) {
            Toast.makeText(context, R.string.notification_noInternetConnection, Toast.LENGTH_LONG).show();
            return true;
        }
        return false;
    }
}
