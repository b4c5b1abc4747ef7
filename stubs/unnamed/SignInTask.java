/*
 * Stand-in for the OneDrive SDK's sign-in job of OneDriveClient.Builder.loginAndBuildClient
 * (com.onedrive.sdk.extensions, not served): signs the client in off the main thread and hands the
 * client, or the error, to the callback on the main thread.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

class SignInTask implements Runnable {
    private final DriveClientBase.Builder builder;
    private final Activity activity;
    private final TaskCallback<DriveClient> callback;

    SignInTask(DriveClientBase.Builder builder, Activity activity, TaskCallback<DriveClient> callback) {
        this.builder = builder;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            final DriveClient client = DriveClientBase.Builder.access$26800(builder, activity);
            main.post(() -> callback.onSuccess(client));
        } catch (final ServiceError e) {
            main.post(() -> callback.onFailure(e));
        }
    }
}
