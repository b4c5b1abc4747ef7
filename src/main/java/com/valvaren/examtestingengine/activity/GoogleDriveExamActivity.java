/*
 * Lists exam files from the signed-in user's Google Drive and lets the user pick some to import,
 * optionally into a category. While no adapter exists, onResume calls updateScreenWakeLock, which
 * takes the sign-in account from MainActivity, builds a Drive client, connects it and queries for
 * titles containing ".ete", with results handed to DriveResultCallback. onDriveFilesLoaded filters
 * files, builds the adapter and attaches the list and button listeners. The floating button stores
 * the checked Drive ids in the static selectedFileIds and passes the checked files to
 * DownloadExamFileActivity. A result with request code 13 closes this screen.
 */
package com.valvaren.examtestingengine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;
import com.valrivio.util.viewinjector.InjectView;
import com.welritix.utilsdk.view.ToastHelper;
import com.welritix.utilsdk.view.htmlview.HtmlView;
import com.valvaren.examtestingengine.R;

import java.util.ArrayList;

import unnamed.ConnectivityChecker;
import unnamed.DropboxFileAdapter;
import unnamed.FormatUtil;
import unnamed.Maybe;
import unnamed.ResultModels;

public class GoogleDriveExamActivity extends BaseActivity
		implements TextWatcher, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	/**
	 * Null until Drive results load; onResume relies on that to query only once, and the floating
	 * button checks it before reading selections.
	 */
	DropboxFileAdapter adapter;
	/**
	 * Stays null when the intent has no category_id extra; passed unchanged to the import screen.
	 */
	Long categoryId;
	private GoogleApiClient apiClient;
	private final DriveViews views = new DriveViews();
	/**
	 * Static, so the checked ids outlive this instance; set each time the floating button starts
	 * an import.
	 */
	public static ArrayList<DriveId> selectedFileIds;

	@Override
	protected Object getInjectionTarget() {
		return views;
	}

	@Override
	protected void onPreCreate(Maybe<Bundle> savedInstanceState) {
		Bundle bundle = getIntent().getExtras();

		// The extras bundle is null-checked, so the screen also opens from an intent with no
		// extras.
		if (bundle != null) {
			if (bundle.containsKey("category_id")) {
				categoryId = bundle.getLong("category_id");
			}
		}

	}

	@Override
	protected void afterViewsSetup() {
		views.floatingButton.setImageResource(R.drawable.ic_local_list_download);
		views.floatingButton.setOnClickListener(view -> {
			// With no adapter or nothing checked only a toast is shown; otherwise the import
			// starts only when the device is online.
			if (adapter == null || adapter.getCheckedFiles().size() < 1) {
				ToastHelper.showToast(GoogleDriveExamActivity.this,
						R.string.privateExamDropbox_button_disabled,
						Toast.LENGTH_LONG);
			} else if (ConnectivityChecker.isOnline(GoogleDriveExamActivity.this)) {
				ArrayList<ResultModels.ResultItem> checkedFiles = adapter.getCheckedFiles();
				// The ids are stored before startImportList is called with the checked file list.
				selectedFileIds = adapter.getCheckedDriveIds();
				DownloadExamFileActivity.startImportList(
						GoogleDriveExamActivity.this, categoryId, checkedFiles,
						true, true, true, false);
			} else {
				ToastHelper.showToast(GoogleDriveExamActivity.this,
						R.string.notification_noInternetConnection,
						Toast.LENGTH_LONG);
			}
		});
	}

	@Override
	protected void setupViews() {

	}

	final void updateButtonState() {
		// Assumes adapter is set; text and enabled state follow the checked-file count, disabled
		// at zero.
		if (adapter.getCheckedFiles().size() == 0) {
			views.privateExamButton.setText(R.string.privateExamDropbox_button_disabled);
			views.privateExamButton.setEnabled(false);
		} else {
			views.privateExamButton.setText(R.string.privateExamDropbox_button);
			views.privateExamButton.setEnabled(true);
		}
	}

	public static void start(Context context, Long categoryId) {
		Intent intent = new Intent(context, GoogleDriveExamActivity.class);

		// A null category leaves the extra out, so onPreCreate keeps categoryId null.
		if (categoryId != null) {
			intent.putExtra("category_id", categoryId);
		}

		context.startActivity(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 13 closes this screen; the result code is not checked.
		if (requestCode == 13) {
			finish();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_dropbox_exam;
	}

	@Override
	protected void configureActionBar(ActionBar actionBar) {
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setSubtitle("                                                                                                                                                             ");
		actionBar.setHomeAsUpIndicator(R.drawable.btn_back_top_small);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int itemId = item.getItemId();
		switch (itemId) {
			// Up finishes the screen, and the item is still passed to the superclass afterwards.
			case android.R.id.home: {
				finish();

				break;
			}
		}

		return super.onOptionsItemSelected(item);
	}

	void showMessage(String message) {
		// Replaces the action-bar subtitle with the message shortened by FormatUtil.shortenPath.
		requireActionBar().setSubtitle("" + FormatUtil.shortenPath(message, this, false));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The Drive query runs only while no adapter exists, so resuming after files have loaded
		// does not query again.
		if (adapter == null) {
			updateScreenWakeLock();
		}
	}

	@Override
	protected void onDestroy() {
		// Disconnects and drops the client so it is not kept past the activity's end.
		if (apiClient != null) {
			apiClient.disconnect();
			apiClient = null;
		}
		super.onDestroy();
	}

	public void updateScreenWakeLock() {

		// Fetches the sign-in account and starts the Drive query; any exception is swallowed,
		// leaving the list without an adapter.
		try {
			final GoogleSignInAccount signInAccount = MainActivity.getSignInAccount();
			connectToDrive(signInAccount);
		} catch (Exception e) {

		}
	}

    private void connectToDrive(GoogleSignInAccount signInAccount) {

        // The query filters on ".ete". onDriveFilesLoaded filters the results again on getFileExtension().
        Query query = new Query.Builder()
				.addFilter(Filters.contains(SearchableField.TITLE, ".ete"))
				.build();
		// Any previous client is disconnected before it is replaced, so repeated calls keep one
		// live client.
		if (apiClient != null) {
			apiClient.disconnect();
		}
		apiClient = new GoogleApiClient.Builder(this)
				.addApi(Drive.API)
				.addScope(Drive.SCOPE_FILE)
				.addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this)
				.addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this)
				.build();
		// The query is issued right after connect() on the new client. Results arrive in
		// DriveResultCallback.
		apiClient.connect();

		Drive.DriveApi
				.query(apiClient, query)
				.setResultCallback(new DriveResultCallback(this));

	}

	void toggleOrSelectItem(int position, View view) {

		// A parent entry navigates up and redraws the list; any other entry toggles its checked
		// state, refreshes the adapter and updates the button.
		if (adapter.isParentEntry(position, view)) {
			adapter.navigateUp(position, view);
			views.examsList.invalidate();
		} else {
			adapter.toggleChecked(position, view);
			adapter.notifyDataSetChanged();
			updateButtonState();
		}
	}

	final void toggleItem(final int position, View view) {

		// Both branches only move the adapter's location and redraw; no selection changes here.
		if (adapter.isParentEntry(position, view)) {
			adapter.navigateUp(position, view);
			views.examsList.invalidate();
		} else {
			adapter.navigateInto(position, view);
			views.examsList.invalidate();
		}
	}

	final boolean isItemChecked(final int position, final View view) {
		// Returns the adapter's folder test for the entry; no checked state is read.
		return adapter.isFolder(position, view);
	}

	/**
	 * The TextWatcher methods are empty, and no view in this class registers this watcher.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

    /**
     * The connection callbacks do nothing; the query is issued right after connect instead of
     * waiting for onConnected.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Keeps only entries whose getFileExtension() equals "ete", then builds the adapter and wires the list and
     * button listeners. A null buffer gives an empty list and leaves the help text unchanged.
     */
    protected void onDriveFilesLoaded(MetadataBuffer driveFiles) {

		// Example: a title such as notes.ete.txt passes the query's contains filter but has
		// extension txt, so it is dropped here.
		java.util.ArrayList<Metadata> driveResourceList = new ArrayList<>();

		if (driveFiles != null) {
			for (Metadata driveResource : driveFiles) {
				if("ete".equals(driveResource.getFileExtension())) {
					driveResourceList.add(driveResource);
				}
			}
		}

		// A new adapter and new listeners replace any previous ones on every call.
		adapter = new DropboxFileAdapter(this, R.layout.view_file_list_item, driveResourceList, views.examsList);
		adapter.setListener(new GoogleDriveCallback(this));

		views.examsList.setAdapter(adapter);
		views.privateExamButton.setOnClickListener(new DownloadClickListener(this));
		views.examsList.setOnItemLongClickListener(new ItemLongClickListener(this));
		views.examsList.setOnItemClickListener(new ItemClickListener(this));
		
		// With results the floating button is shown with the normal help text; with none only the
		// no-data text is set.
		if (driveFiles != null) {
			if (driveResourceList.size() > 0) {
				views.floatingButton.setVisibility(View.VISIBLE);
				views.helpText.setHtml(R.string.privateDropbox_help);
			} else {
				views.helpText.setHtml(R.string.privateDropbox_help_no_data);
			}
		}
	}

	private static class DriveViews {
	    @InjectView(R.id.goToPrivateExam)
        private Button privateExamButton;
        @InjectView(R.id.exams_list)
        private ListView examsList;
        @InjectView(R.id.floatingActionButton)
        private FloatingActionButton floatingButton;
        @InjectView(R.id.txt_html)
        private HtmlView helpText;
    }
}
