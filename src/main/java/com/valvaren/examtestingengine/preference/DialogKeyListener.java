/*
 * Key listener that, on any key, first dismisses the text-size dialog and then notifies the shared
 * listener with a null view, code 0 and a null event. It returns false, so the key is not
 * consumed.
 */
package com.valvaren.examtestingengine.preference;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener {
	final TextSizeDialogPreference.TextSizePreferenceDialogFragment d;

	DialogKeyListener(TextSizeDialogPreference.TextSizePreferenceDialogFragment d) {
		this.d = d;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		d.dismiss();
		TextSizeDialogPreference.mListener.onKey(null, 0, null);
		return false;
	}
}
