/*
 * Shows an indeterminate progress dialog that cannot be cancelled, with a message passed in the
 * arguments bundle. The instance is retained across configuration changes. It is always added
 * under a fixed tag, which lets the static dismissDialog find and close it. Use showDialog to
 * display it; the inherited show with a caller-chosen tag throws.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.welritix.utilsdk.compat.LegacyProgressDialog;
import com.valvaren.examtestingengine.R;

public class ProgressDialogFragment extends DialogFragment {

    /**
     * Single fixed tag shared by showDialog and dismissDialog.
     */
    private static final String TAG = ProgressDialogFragment.class.getName() + ".TAG";

    public static ProgressDialogFragment newInstance(Context context, int resId) {
        return newInstance(context.getString(resId));
    }

    public static ProgressDialogFragment newInstance(String message) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();

        Bundle args = new Bundle();
        args.putString("message", message);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onDestroyView() {
        // With a retained instance, the dismiss listener is removed before the view is torn down,
        // so tearing down the dialog does not reach the fragment's own dismiss handling.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setOnDismissListener(null);
        }
        super.onDestroyView();
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // Rejected so that a different tag cannot be used; dismissDialog would not find a fragment
        // added under it.
        throw new UnsupportedOperationException("Use show(FragmentManager) method instead.");
    }

    public void showDialog(FragmentManager fragmentManager) {
        super.show(fragmentManager, TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the fragment, and therefore its message argument, alive across configuration
        // changes.
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both the fragment and the dialog are made non-cancelable, so back presses and outside
        // touches do not close it.
        setCancelable(false);
        LegacyProgressDialog dialog = new LegacyProgressDialog(getActivity(), R.style.AppCompatAlertDialogStyle);

        // Applies only on API level 10.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.GINGERBREAD_MR1) {
            dialog.setInverseBackgroundForced(true);
        }

        dialog.setCancelable(false);
        dialog.setIndeterminate(true);
        dialog.setMessage(getArguments().getString("message"));
        return dialog;
    }

    /**
     * 隐藏对话框
     */
    public static void dismissDialog(FragmentManager fragmentManager) {
        // Null when no dialog is showing, and then nothing happens.
        DialogFragment fragment = (DialogFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment != null) {
            try {
                // Any failure while dismissing is swallowed, so callers never get an exception
                // from here.
                fragment.dismiss();
            } catch (Exception e) {
            }
        }
    }
}
