/*
 * Runnable that shows the fragment's dialog view when it runs and skips the call if that view is
 * null.
 */
package com.valvaren.examtestingengine.preference;

class DelayedShowRunnable implements Runnable {
	final TextSizeDialogPreference.TextSizePreferenceDialogFragment d;

	DelayedShowRunnable(TextSizeDialogPreference.TextSizePreferenceDialogFragment d) {
		this.d = d;
	}

	@Override
	public void run() {
		if (d.dialogView != null)
			d.dialogView.show();
	}
}
