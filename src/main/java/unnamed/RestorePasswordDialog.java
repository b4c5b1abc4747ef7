/*
 * Builds an alert dialog around a RestoreDialogView. The e-mail travels from newInstance through
 * the fragment's arguments into the view, and goes back out to a RestoreCallback when OK is
 * tapped. Cancel reports nothing.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.view.dialog.RestoreDialogView;

/**
 * Asks for the e-mail whose password is to be restored, prefilled with the given one (may be
 * null). OK hands the entered e-mail to the listener.
 */
public class RestorePasswordDialog extends DialogFragment {

    private RestoreCallback listener;

    public static RestorePasswordDialog newInstance(String email) {
        RestorePasswordDialog dialog = new RestorePasswordDialog();
        Bundle args = new Bundle();
        // Kept in the arguments bundle so that onCreateDialog can read it back. A null e-mail is
        // stored as it is and skipped there, leaving the field empty.
        args.putString("email", email);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(RestoreCallback listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final RestoreDialogView view = RestoreDialogView.create(getActivity());
        String email = getArguments().getString("email");
        if (email != null) {
            view.setEmail(email);
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.account_restore)
                .setView(view)
                .setPositiveButton(R.string.dialog_button_ok, (dialog, which) -> {
                    // setListener takes precedence. Otherwise the host activity is used if it
                    // implements RestoreCallback. With neither, OK only closes the dialog.
                    RestoreCallback callback = listener;
                    if (callback == null && getActivity() instanceof RestoreCallback) {
                        callback = (RestoreCallback) getActivity();
                    }
                    if (callback != null) {
                        callback.onRestore(view.getEmail());
                    }
                })
                .setNegativeButton(R.string.dialog_button_cancel, null)
                .create();
    }
}
