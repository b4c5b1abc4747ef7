/*
 * A DialogFragment that shows an AlertDialog built from a title and message kept in its arguments.
 * newInstance resolves string resources when the dialog is created. show and dismissExisting both
 * use the one TAG, so the dialog on screen can be found and closed before another is shown.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import com.valvaren.examtestingengine.R;

/**
 * A titled error message with an OK button. It is shown under one tag, so dismissExisting can
 * close the one on screen before another is shown.
 */
public class ErrorDialog extends DialogFragmentBase {

    /**
     * Built from the fully qualified class name, so the tag is tied to this class.
     */
    private static final String TAG = ErrorDialog.class.getName() + ".TAG";

    public static ErrorDialog newInstance(Context context, int titleResId, int messageResId) {
        // The message resource is resolved with the given context, then the String overload builds
        // the dialog.
        return newInstance(context, titleResId, context.getString(messageResId));
    }

    public static ErrorDialog newInstance(Context context, int titleResId, String message) {
        ErrorDialog dialog = new ErrorDialog();
        Bundle args = new Bundle();
        // Text is resolved here and stored in the arguments, so a re-created fragment shows the
        // same words without needing a context.
        args.putString("title", context.getString(titleResId));
        args.putString("message", message);
        dialog.setArguments(args);
        return dialog;
    }

    public void show(FragmentManager fragmentManager) {
        showDialog(fragmentManager);
    }

    public static void dismissExisting(FragmentManager fragmentManager) {
        dismissByTag(fragmentManager, TAG);
    }

    @Override
    protected String getDialogTag() {
        return TAG;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The OK button has no listener, so pressing it only closes the dialog.
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("title"))
                .setMessage(getArguments().getString("message"))
                .setPositiveButton(R.string.dialog_button_ok, null)
                .create();
    }
}
