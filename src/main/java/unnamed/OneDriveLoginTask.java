/*
 * Handles the result of a OneDrive login attempt. Each callback acts only while
 * owner.loginState.loginInProgress is true, and then clears the flag and dismisses the progress
 * dialog. Success opens the exam activity with the stored account info. Failure shows a toast and
 * then runs the base error handling.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.welritix.utilsdk.view.ToastHelper;
import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.activity.OneDriveExamActivity;

class OneDriveLoginTask extends ContextTask<Void> {

    final Dialog progressDialog;

    final OneDriveLoginHelper owner;

    OneDriveLoginTask(OneDriveLoginHelper owner, Context context, Dialog progressDialog) {
        super(context);
        this.owner = owner;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onSuccess(Void result) {
        // The flag is cleared before anything else, so a later callback for the same attempt finds
        // it false and does nothing.
        if (owner.loginState.loginInProgress) {
            owner.loginState.loginInProgress = false;
            progressDialog.dismiss();
            OneDriveExamActivity.startExam(owner.context, owner.loginState.accountInfo);
        }
    }

    @Override
    public void onError(OneDriveException exception) {
        if (owner.loginState.loginInProgress) {
            owner.loginState.loginInProgress = false;
            progressDialog.dismiss();
            // With a null exception no toast appears, but super.onError still runs.
            if (exception != null) {
                // A message containing "Unable to login" shows the help error; any other message,
                // null included, shows the no-connection toast.
                if(exception.getMessage() != null && exception.getMessage().contains("Unable to login")){
                    ToastHelper.showToast(owner.context, R.string.privateOneDrive_help_error, Toast.LENGTH_LONG);
                } else {
                    ToastHelper.showToast(owner.context, R.string.notification_noInternetConnection, Toast.LENGTH_LONG);
                }
            }
            super.onError(exception);
        }
    }
}
