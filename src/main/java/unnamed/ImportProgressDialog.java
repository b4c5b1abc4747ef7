package unnamed;

import android.app.Dialog;
import android.os.Bundle;

import com.valvaren.examtestingengine.view.dialog.ImportExamFilesProgressDialogView;

import java.io.Serializable;

public class ImportProgressDialog extends android.support.v4.app.i {
	/**
	 * This fixed tag lets the static helpers find the shown dialog again.
	 */
	private static final String TAG = ImportProgressDialog.class.getName() + ".TAG";

	private ProgressState                  progress = new ProgressState();
	private ImportExamFilesProgressDialogView progressView;

	public static ImportProgressDialog newInstance(Long category_id) {
		ImportProgressDialog dialog = new ImportProgressDialog();

		// Without a category id, no arguments bundle is attached.
		if (category_id != null) {
			Bundle args = new Bundle();
			//noinspection ConstantConditions
			args.putLong("category_id", category_id);
			dialog.m(args);
		}

		return dialog;
	}

	private void updateProgressView() {
		progressView.updateProgress(progress.current, progress.total, progress.currentFile, progress.totalFiles);
	}

	@Override
	public void O() {
		if ((ha() != null) && u()) {
			ha().setOnDismissListener(null);
		}

		super.O();
	}

	public void showIn(android.support.v4.app.q fragmentManager) {
		// Goes to the superclass directly, because this class's override throws. Every show
		// therefore uses TAG.
		super.a(fragmentManager, TAG);
	}

	@Override
	public void c(Bundle savedInstanceState) {
		super.c(savedInstanceState);
		i(true);

		if (savedInstanceState != null) {
			// Restores the progress saved under the same key in e.
			progress = (ProgressState) savedInstanceState.getSerializable("current_progress");
		}
	}

	@Override
	public void e(Bundle outState1) {
		super.e(outState1);
		outState1.putSerializable("current_progress", progress);
	}

	@Override
	public Dialog n(Bundle savedInstanceState) {
		l(false);

		progressView = ImportExamFilesProgressDialogView.create( c());
		// Shows the restored progress as soon as the view exists.
		updateProgressView();

		return new android.support.v7.app.n.a( c()).a(false).b(com.valvaren.examtestingengine.R.string.dialog_importExamFilesProgress_title).b(progressView).a();
	}

	public static ImportProgressDialog newInstanceFrom(Category category) {
		return newInstance((category != null) ? category.getId() : null);
	}

	public static void dismissProgress(android.support.v4.app.q fragmentManager) {
		android.support.v4.app.i fragment = (android.support.v4.app.i) fragmentManager.a(TAG);

		if (fragment != null) {
			fragment.ga();
		}
	}

	public static void updateProgress( android.support.v4.app.q fragmentManager, int current, int total, int currentFile, int totalFiles) {
		ImportProgressDialog dialog = (ImportProgressDialog) fragmentManager.a(TAG);

		// Ignored when no dialog with TAG is attached.
		if (dialog != null) {
			dialog.setProgress(current, total, currentFile, totalFiles);
		}
	}

	@Override
	public void a(android.support.v4.app.q manager, String tag) {
		// Blocks showing under any other tag, which the static helpers could not find.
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
	 * Serializable so it can be put into the saved-state Bundle.
	 */
	private static class ProgressState implements Serializable {
		private int current;
		private int total;
		private int currentFile;
		private int totalFiles;
	}
}
