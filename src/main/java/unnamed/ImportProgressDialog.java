/*
 * A non-cancelable dialog fragment that shows import progress. It is always found through the
 * fixed TAG, because showIn registers under it and the other show overload throws. The static
 * updateProgress and dismissProgress look the fragment up by that tag and do nothing if it is
 * absent. Progress values live in a serializable ProgressState that survives recreation through
 * the retained instance and the saved bundle, and onCreateDialog redraws them.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;

import com.valvaren.examtestingengine.view.dialog.ImportExamFilesProgressDialogView;

import java.io.Serializable;

public class ImportProgressDialog extends android.support.v4.app.DialogFragment {
	private static final String TAG = ImportProgressDialog.class.getName() + ".TAG";

	private ProgressState                  progress = new ProgressState();
	private ImportExamFilesProgressDialogView progressView;

	public static ImportProgressDialog newInstance(Long category_id) {
		ImportProgressDialog dialog = new ImportProgressDialog();

		// With a null id no arguments are set at all.
		if (category_id != null) {
			Bundle args = new Bundle();
			//noinspection ConstantConditions
			args.putLong("category_id", category_id);
			dialog.setArguments(args);
		}

		return dialog;
	}

	private void updateProgressView() {
		// progressView is created in onCreateDialog, so this must not run before it.
		progressView.updateProgress(progress.current, progress.total, progress.currentFile, progress.totalFiles);
	}

	@Override
	public void onDestroyView() {
		// A retained DialogFragment listens for its dialog's dismissal. Clearing the listener
		// keeps the teardown of the view, as on rotation, from dismissing the fragment itself.
		if ((getDialog() != null) && getRetainInstance()) {
			getDialog().setOnDismissListener(null);
		}

		super.onDestroyView();
	}

	public void showIn(android.support.v4.app.FragmentManager fragmentManager) {
		super.show(fragmentManager, TAG);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);

		if (savedInstanceState != null) {
			// Restores the progress saved under the same key in onSaveInstanceState.
			progress = (ProgressState) savedInstanceState.getSerializable("current_progress");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState1) {
		super.onSaveInstanceState(outState1);
		outState1.putSerializable("current_progress", progress);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The fragment and the built dialog are both non-cancelable, so back presses and outside
		// touches cannot close it.
		setCancelable(false);

		progressView = ImportExamFilesProgressDialogView.create( getActivity());
		// Draws the stored progress right away, so restored values show after recreation.
		updateProgressView();

		return new android.support.v7.app.AlertDialog.Builder( getActivity()).setCancelable(false).setTitle(com.valvaren.examtestingengine.R.string.dialog_importExamFilesProgress_title).setView(progressView).create();
	}

	public static ImportProgressDialog newInstanceFrom(Category category) {
		return newInstance((category != null) ? category.getId() : null);
	}

	public static void dismissProgress(android.support.v4.app.FragmentManager fragmentManager) {
		// Any fragment under TAG is dismissed, whatever the manager it came from.
		android.support.v4.app.DialogFragment fragment = (android.support.v4.app.DialogFragment) fragmentManager.findFragmentByTag(TAG);

		if (fragment != null) {
			fragment.dismiss();
		}
	}

	public static void updateProgress( android.support.v4.app.FragmentManager fragmentManager, int current, int total, int currentFile, int totalFiles) {
		ImportProgressDialog dialog = (ImportProgressDialog) fragmentManager.findFragmentByTag(TAG);

		if (dialog != null) {
			dialog.setProgress(current, total, currentFile, totalFiles);
		}
	}

	@Override
	public void show(android.support.v4.app.FragmentManager manager, String tag) {
		// Blocking this overload ensures the fragment is registered under TAG.
		throw new UnsupportedOperationException("Use show(FragmentManager) method instead.");
	}

	private void setProgress(int current, int total, int currentFile, int totalFiles) {
		progress.current   = current;
		progress.total     = total;
		progress.currentFile = currentFile;
		progress.totalFiles  = totalFiles;
		updateProgressView();
	}

	/**
	 * Serializable so it can be stored in the Bundle under "current_progress".
	 */
	private static class ProgressState implements Serializable {
		private int current;
		private int total;
		private int currentFile;
		private int totalFiles;
	}
}
