/*
 * Base for dialog fragments shown under a tag that each subclass supplies, with static helpers to
 * look up or dismiss a dialog by tag. Callers must use showDialog, because the two-argument show
 * always throws. onCreate turns on instance retention, and onDestroyView then clears the dialog's
 * dismiss listener.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public abstract class DialogFragmentBase extends DialogFragment {
	
	protected abstract String getDialogTag();

	protected static DialogFragment findFragment(FragmentManager mgr, String tag) {
		// A fragment stored under this tag that is not a DialogFragment makes the cast throw
		// ClassCastException.
		return (DialogFragment)mgr.findFragmentByTag(tag);
	}

	protected static void dismissByTag(FragmentManager mgr, String tag) {
		DialogFragment f = findFragment(mgr, tag);
		if(f != null) {
			f.dismiss();
		}
	}

	@Override
	public void onDestroyView() {
		Dialog d = this.getDialog();
		if(d != null && this.getRetainInstance()) {
			// The listener is cleared before super.onDestroyView() only when getRetainInstance() holds.
			d.setOnDismissListener(null);
		}

		super.onDestroyView();
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		throw new UnsupportedOperationException("Use show(FragmentManager) method instead.");
	}

	public void showDialog(FragmentManager mgr) {
		super.show(mgr, this.getDialogTag());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRetainInstance(true);
	}
}
