/*
 * Lists exam files from the user's OneDrive and imports the ones the user checks. Each resume
 * searches the drive root through the application's OneDrive client and hands the response to
 * OneDriveListCallback. parseFileList turns a JSON array of items into a path-sorted list of .ete
 * files with their sizes, builds a FolderTreeAdapter and wires the list and buttons to it. The
 * selection drives the floating import button and the private button, and imports go to
 * DownloadExamFileActivity with the category id read from the launch intent. A confirm dialog with
 * id 1, answered through the event bus, creates a view link for a chosen item in a background
 * task.
 */
package com.valvaren.examtestingengine.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dropbox.core.v2.files.Metadata;
import com.dropbox.core.v2.files.SearchMatch;
import com.dropbox.core.v2.files.SearchMatchType;
import com.dropbox.core.v2.files.SearchResult;
import com.valrivio.util.viewinjector.InjectView;
import com.welritix.utilsdk.view.ToastHelper;
import com.welritix.utilsdk.view.htmlview.HtmlView;
import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.app.ExamTestingEngineApplication;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiResponse;
import unnamed.Category;
import unnamed.ConfirmDialog;
import unnamed.ConfirmationResult;
import unnamed.ConnectivityChecker;
import unnamed.ConverterInput;
import unnamed.DriveClient;
import unnamed.FolderTreeAdapter;
import unnamed.FormatUtil;
import unnamed.Maybe;
import unnamed.ResultModels;
import com.squareup.otto.Subscribe;
import unnamed.TaskCallback;

public class OneDriveExamActivity extends BaseActivity implements TextWatcher {

    private final Views views = new Views();

    private String currentFolder = "root";
    /**
     * Category the imported exams go to. It is null when the launch intent had no category_id
     * extra.
     */
    Long categoryId;
    private ConverterInput pendingRequest;
    /**
     * Set by onTextInput: shareUrl holds the entered name, shareDescription the description, and
     * downloadUrl the path that the share task uses once the share is confirmed.
     */
    String shareUrl;
    private String downloadUrl;
    String shareName;
    String shareDescription;
    /**
     * Replaced by each parseFileList call and null until the first list is parsed. Methods that
     * use it without a null check need a list to have been loaded.
     */
    FolderTreeAdapter adapter;

    /**
     * Shared by all instances. start sets it and onPause clears it, so repeated start calls in
     * between open the screen only once.
     */
    private static boolean launching = false;

    /**
     * Refreshes both import controls from the adapter's selection. The floating button's
     * visibility is updated first, then the private button's label and enabled state; the private
     * button is disabled when nothing is selected.
     */
    final void updateStartButton() {
        updateScreenWakeLock();
        if (adapter.collectSelected().size() == 0) {
            views.privateButton.setText(R.string.privateExamDropbox_button_disabled);
            views.privateButton.setEnabled(false);
        } else {
            views.privateButton.setText(R.string.privateExamDropbox_button);
            views.privateButton.setEnabled(true);
        }
    }

    /**
     * Runs the share-link request off the main thread, taking the item from its first parameter,
     * which is downloadUrl. The request's result is delivered to ShareLinkTask. Any exception is
     * stored and reported by a toast in onPostExecute, which runs on the main thread.
     */
    class ExamSearchTask extends AsyncTask<String, Void, String> {
        final OneDriveExamActivity owner = OneDriveExamActivity.this;
        private Exception exception;

        @Override
        protected String doInBackground(String... params) {
            try {
                final ExamTestingEngineApplication application = (ExamTestingEngineApplication) getApplication();
                final String item = params[0];
                final String[] outstr = {""};
                application.getOneDriveClient().getDriveResourceClient()
                        .getItem(item)
                        .createLink("view")
                        .buildRequest().execute(new ShareLinkTask(this, OneDriveExamActivity.this));

                return outstr[0];

            } catch (Exception e) {
                this.exception = e;
            }
            return null;
        }


        @Override
        protected void onPostExecute(String responseBody) {
            if (exception != null) {
                ToastHelper.showToast(owner.getApplicationContext(), R.string.dialog_share_error, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Starts the file listing and always returns null; results arrive later through the callback.
     * If starting fails with a message that mentions accessToken or dropboxapi, OneDriveErrorTask
     * is posted to the main thread. Any other failure closes the screen.
     */
    private SearchResult searchFiles() {
        try {
            final ExamTestingEngineApplication application = (ExamTestingEngineApplication) getApplication();

            requestFileList();
            return null;
        } catch (Exception e) {
            if(e.getMessage() != null && (e.getMessage().contains("accessToken") || e.getMessage().contains("dropboxapi"))) {
                runOnUiThread(new OneDriveErrorTask(this));
            }else{
                this.finish();
            }
        }
        return null;
    }

    /**
     * Clears the pending converter request, then searches the drive root for "ete". The response
     * goes to the callback built by createCallback.
     */
    private void requestFileList() {
        pendingRequest = null;
        final ExamTestingEngineApplication application = (ExamTestingEngineApplication) getApplication();
        DriveClient item = application.getOneDriveClient();
        TaskCallback<ApiResponse> callback = createCallback(application);

        if(currentFolder.equals("root"))
            item.getDriveResourceClient().getRoot().search("ete").buildRequest().execute(callback);
        else
            item.getDriveResourceClient().getRoot().search("ete").buildRequest().execute(callback);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen when the activity started with request code 13 returns, whatever its
        // result code.
        if (requestCode == 13) {
            this.finish();
        }
    }

    /**
     * Delivered through the event bus. Only dialog id 1, the confirm dialog shown by onTextInput,
     * is handled. Only a YES answer with a network connection starts the share task on
     * downloadUrl.
     */
    @Subscribe
    public void onConfirmationDialogResultReceived(ConfirmationResult confirmationResult) {
        if (confirmationResult.getDialogId() == 1) {
            if (confirmationResult.getAnswer() == ConfirmDialog.DialogAnswer.YES) {
                if (ConnectivityChecker.isConnected(this) == true) {
                    new ExamSearchTask().execute(downloadUrl);
                } else {
                    ToastHelper.showToast(this, R.string.notification_noInternetConnection, Toast.LENGTH_LONG);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the static launch guard so start can open this screen again.
        launching = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list on every resume, including the first one after creation, so the list is
        // fetched again each time the screen returns to the front.
        searchFiles();
    }

    @Override
    protected Object getInjectionTarget() {
        return views;
    }

    @Override
    protected void afterViewsSetup() {
        this.views.htmlView.setTextSizeInPercents(100);
        views.backArrowButton.setOnClickListener(new OneDriveCloseClickListener(this));
        views.backButton.setOnClickListener(new OneDriveBackClickListener(this));

        views.floatingButton.setImageResource(R.drawable.ic_local_list_download);

        // Handles a click that comes before any list is loaded. A null adapter or an empty
        // selection only shows a hint. Otherwise a connection is required before the checked items
        // are imported into categoryId.
        views.floatingButton.setOnClickListener(v -> {
            if (adapter == null || adapter.collectSelected().size() < 1) {
                ToastHelper.showToast(OneDriveExamActivity.this, R.string.privateExamDropbox_button_disabled, Toast.LENGTH_LONG);
            } else {
                if (ConnectivityChecker.isConnected(OneDriveExamActivity.this) == true) {
                    ArrayList<ResultModels.ResultItem> list = adapter.collectSelected();
                    DownloadExamFileActivity.startImportList(OneDriveExamActivity.this, categoryId, list, true, true, true, false);
                } else {
                    ToastHelper.showToast(OneDriveExamActivity.this, R.string.notification_noInternetConnection, Toast.LENGTH_LONG);
                }
            }
        });

    }

    @Override
    protected void setupViews() {
        views.backButton.setVisibility(View.GONE);
        try {
            // Uses the label resource declared for this activity as the screen title. If the
            // component cannot be found, the title is left empty.
            ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(), 0);
            String str = getResources().getString(info.labelRes);
            views.titleView.setText(str);
        } catch (PackageManager.NameNotFoundException e) {
            this.views.titleView.setText("");
            e.printStackTrace();
        }


        views.descriptionView.setVisibility(View.VISIBLE);
        views.descriptionView.setText("                                                                                                                                                             ");
    }

    /**
     * Shows the floating import button when at least one item is selected. When none is selected,
     * the button is made invisible and keeps its layout space.
     */
    public void updateScreenWakeLock() {
        if (adapter.collectSelected().size() < 1) {
            views.floatingButton.setVisibility(View.INVISIBLE);
        } else {
            views.floatingButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the adapter's isFolder answer for the row.
     */
    final boolean isItemSelected(int position, View convertView) {
        return adapter.isFolder(position, convertView);
    }

    /**
     * A null category launches the screen without a category id.
     */
    public static void start(Activity activity, Category category) {
        start(activity, category != null ? category.getId() : null);
    }

    @Override
    protected void onPreCreate(Maybe<Bundle> savedInstanceState) {
        Bundle extras = this.getIntent().getExtras();
        // Without the category_id extra, categoryId stays null.
        if (extras != null && extras.containsKey("category_id")) {
            this.categoryId = extras.getLong("category_id");
        }

    }

    public static void start(Activity activity, Long categoryId) {
        // Opens the screen only when no launch is pending, and the flag stays set until this
        // screen's onPause. The result comes back to the caller with request code 15.
        if (!launching) {
            launching = true;
            Intent intent = new Intent(activity, OneDriveExamActivity.class);
            if (categoryId != null) {
                intent.putExtra("category_id", categoryId);
            }

            activity.startActivityForResult(intent, 15);
        }
    }

    /**
     * Tapping the parent row goes up a level; tapping any other row opens it as a folder. The
     * buttons follow the selection either way.
     */
    final void onItemClicked(int position, View convertView) {
        if (adapter.isParentItem(position, convertView)) {
            adapter.navigateUp(position, convertView);
            views.listView.invalidate();
        } else {
            adapter.openFolder(position, convertView);
            views.listView.invalidate();
        }
        updateStartButton();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    protected void configureActionBar(android.support.v7.app.ActionBar actionBar) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setSubtitle("                                                                                                                                                             ");
        actionBar.setHomeAsUpIndicator(R.drawable.btn_back_top_small);
    }

    private TaskCallback<ApiResponse> createCallback(ExamTestingEngineApplication application) {
        return new OneDriveListCallback(this, application);
    }

    /**
     * Plus signs are escaped as %2B before URL decoding because URLDecoder would turn them into
     * spaces; for example "a+b%20c" becomes "a+b c". If decoding throws, the raw path is shortened
     * and shown instead.
     */
    void showPath(String path) {
        try {

            this.views.descriptionView.setText("" + FormatUtil.shortenPath(URLDecoder.decode(path.replace("+", "%2B"), "UTF-8"), this, false));
        } catch (Exception e) {
            this.views.descriptionView.setText("" + FormatUtil.shortenPath(path, this, false));
        }

    }

    protected void parseFileList(JSONArray arr) {
        final ArrayList<SearchMatch> listResults = new ArrayList<SearchMatch>();
        final ArrayList<Long> sizeList = new ArrayList<Long>();
        // A missing field in an element raises JSONException, which is logged and skips only that
        // element.
        for (int i = 0; i < arr.length(); i++) {
            JSONObject json_data = null;
            try {
                json_data = arr.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                String fileName = json_data.getString("name");
                JSONObject parentRef = json_data.getJSONObject("parentReference");
                final String fileId = json_data.getString("id");
                // The download URL and the item id are joined with "___" into one string, which is
                // stored in the metadata next to the name.
                StringBuilder fileTreePath = new StringBuilder(json_data.getString("@content.downloadUrl") + "___" + fileId);
                StringBuilder localFolder = new StringBuilder(parentRef.getString("path") + "/");
                // Cuts the 12-character "/drive/root:" prefix so the folder is relative to the
                // drive root; for example "/drive/root:/Exams" plus "/" becomes "/Exams/".
                if (localFolder.toString().contains("/drive/root:")) {
                    localFolder = new StringBuilder(localFolder.substring(12));
                }

                long getSize = Long.parseLong(json_data.getString("size"));
                Metadata metaData = new Metadata(fileName, fileTreePath.toString(), localFolder.toString(), null);
                SearchMatch srchMatch = new SearchMatch(SearchMatchType.FILENAME, metaData);
                // Only names ending in .ete are listed; other items are dropped together with
                // their parsed size.
                if (srchMatch.getMetadata().getName().endsWith(".ete")) {
                    // keep the list sorted by display path, case-insensitive first
                    int insIdx = 0;
                    while (insIdx < listResults.size()) {
                        SearchMatch listResult = listResults.get(insIdx);
                        String pathDisplay1 = listResult.getMetadata().getPathDisplay();
                        String pathDisplay2 = srchMatch.getMetadata().getPathDisplay();
                        int compare = String.CASE_INSENSITIVE_ORDER.compare(pathDisplay1, pathDisplay2);
                        if (compare == 0) {
                            compare = pathDisplay1.compareTo(pathDisplay2);
                        }

                        // Stops at the first entry that sorts after the new one, so entries with
                        // equal paths keep their input order. For example, with "/a/" and "/B/"
                        // listed, "/b/" ties with "/B/" case-insensitively, sorts after it
                        // case-sensitively, and goes last.
                        if (compare > 0) {
                            break;
                        }
                        insIdx++;
                    }

                    listResults.add(insIdx, srchMatch);
                    // The size goes in at the same index so sizeList stays parallel to
                    // listResults, and the adapter receives both lists together.
                    sizeList.add(insIdx, getSize);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Builds a fresh adapter and registers the listeners again each time a list is parsed.
        this.adapter = new FolderTreeAdapter(this, R.layout.view_file_list_item, listResults, this.views.listView, sizeList);

        this.adapter.setListener(new OneDriveEventListener(this));
        this.views.listView.setAdapter(adapter);

        this.views.privateButton.setOnClickListener(new OneDriveDownloadClickListener(this));
        views.listView.setOnItemLongClickListener(new OneDriveItemLongClickListener(this));
        views.listView.setOnItemClickListener(new OneDriveItemClickListener(this));
        // With at least one file, the floating button is refreshed and the regular help is shown.
        // Otherwise only the no-data help is shown.
        if (listResults.size() > 0) {
            this.updateScreenWakeLock();
            this.views.htmlView.setHtml(R.string.privateOneDrive_help);
        } else {
            this.views.htmlView.setHtml(R.string.privateOneDrive_help_no_data);
        }
    }

    /**
     * Unlike onItemClicked, a non-parent row is checked or unchecked instead of opened. The
     * buttons are refreshed only in that case, while the parent row just navigates up.
     */
    void toggleItemSelection(int position, View convertView) {
        if (adapter.isParentItem(position, convertView)) {
            adapter.navigateUp(position, convertView);
            views.listView.invalidate();
        } else {
            adapter.toggleChecked(position, convertView);
            adapter.notifyDataSetChanged();
            updateStartButton();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_onedrive_exam;
    }

    /**
     * Stores the entered values and asks for confirmation with dialog id 1. The answer arrives in
     * onConfirmationDialogResultReceived, which starts the share on downloadUrl.
     */
    @Override
    public void onTextInput(String path, String name, String description) {
        shareUrl = name;
        downloadUrl = path;
        shareDescription = description;
        ConfirmDialog
                .newInstance(1, ConfirmDialog.ButtonSet.YES_CANCEL, R.string.dialog_share_onedrive_title, R.string.dialog_share_onedrive_text)
                .show(this.getSupportFragmentManager(), null);
    }


    private static class Views {

        @InjectView(R.id.floatingActionButton)
        private FloatingActionButton floatingButton;

        @InjectView(R.id.exams_list)
        private ListView listView;

        @InjectView(R.id.txt_html)
        private HtmlView htmlView;

        @InjectView(R.id.goToPrivateExam)
        private Button privateButton;

        @InjectView(R.id.top_title)
        private TextView titleView;

        @InjectView(R.id.top_description)
        private TextView descriptionView;

        @InjectView(R.id.btn_back_arrow)
        private ImageButton backArrowButton;

        @InjectView(R.id.btn_back)
        private Button backButton;

    }

    public interface OneDriveEventCallback {
        void onPathChanged(String path);

        void onStateChanged(boolean selected);
    }
}
