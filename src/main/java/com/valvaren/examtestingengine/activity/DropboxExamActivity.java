/*
 * Lists the user's Dropbox exam files and lets them pick some to import or share. onResume either
 * starts Dropbox OAuth or runs DropboxExamHolder, whose background step calls searchExamFiles. Its
 * UI step keeps only names ending in .ete, builds DropboxFileAdapter2 over them and wires the list
 * and buttons. Selection lives in the adapter: the go-to-exam button and the floating download
 * button both read adapter.getSelectedItems() and pass the items with categoryId to
 * DownloadExamFileActivity.startImportList. Sharing runs through onTextInput, a confirm dialog
 * with id 1, the Otto-subscribed answer handler and ShareLinkTask, which copies the link and
 * offers it in a share chooser.
 */
package com.valvaren.examtestingengine.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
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

import com.dropbox.core.DbxException;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.android.Auth;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.SearchMatch;
import com.dropbox.core.v2.files.SearchResult;
import com.valrivio.util.viewinjector.InjectView;
import com.valvaren.examtestingengine.dropbox.DropboxApiConfig;
import com.welritix.utilsdk.view.ToastHelper;
import com.welritix.utilsdk.view.htmlview.HtmlView;
import com.valvaren.examtestingengine.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.CloudPreferenceFragment;
import unnamed.Category;
import unnamed.ConnectivityChecker;
import unnamed.ConfirmDialog;
import unnamed.ConfirmationResult;
import unnamed.DropboxFileAdapter2;
import unnamed.FormatUtil;
import unnamed.Maybe;
import unnamed.ResultModels;
import com.squareup.otto.Subscribe;

public class DropboxExamActivity extends BaseActivity implements TextWatcher{

    /**
     * Static, so the token read by searchExamFiles or onResume is shared by every instance of this
     * activity; onResume re-reads it from CloudPreferenceFragment whenever it is not awaiting
     * auth.
     */
    private static String accessToken;

    /**
     * True between launching the OAuth flow and the next onResume; that resume clears it and
     * starts the search instead of asking for authentication again.
     */
    private boolean awaitingAuth;

    /**
     * Guards startWithCategoryId against starting the activity twice: set when an intent is sent,
     * cleared in onPause. Two quick calls before this screen pauses send only one intent.
     */
    private static boolean launching;

    private final Views views = new Views();

    /**
     * Built on the worker thread in searchExamFiles and reused by ShareLinkTask, so sharing relies
     * on a search having created it first.
     */
    private DbxClientV2 client;

    /**
     * Null unless the launching intent carried category_id; passed as is to startImportList.
     */
    Long categoryId;

    /**
     * Null until the first search finishes; onResume uses that to decide whether to search, and
     * the floating button checks it before reading selections.
     */
    DropboxFileAdapter2 adapter;

    /**
     * Last share URL after the ?dl=0 rewrite; set in ShareLinkTask.onPostExecute.
     */
    private String shareLink;
    /**
     * Path stored by onTextInput and read by the confirm-dialog handler once the user answers YES.
     */
    private String pendingFilePath;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_dropbox_exam;
    }

    @Override
    protected Object getInjectionTarget() {
        return views;
    }

    @Override
    protected void onPause() {
        super.onPause();
        launching = false;
    }

    /**
     * doInBackground runs the Dropbox search off the UI thread, keeps any exception in error
     * instead of throwing, and returns null; onPostExecute then builds the adapter on the UI
     * thread.
     */
    class DropboxExamHolder extends AsyncTask<String, Void, SearchResult> {
        final DropboxExamActivity activity = DropboxExamActivity.this;
        private Exception error;

        @Override
        protected SearchResult doInBackground(String ... searchPhrases) {
            try {
                SearchResult result = searchExamFiles();
                return result;
            } catch (Exception e) {
                error = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(SearchResult result) {
            // Stays empty when the search failed, so the list still gets an adapter and the
            // buttons are still wired, just with no rows.
            ArrayList<SearchMatch> filteredList = new ArrayList<>();

            if (result != null) {
                List<SearchMatch> list = result.getMatches();
                for(SearchMatch match : list) {
                    // Matches are filtered again by suffix, so only names ending in .ete reach the
                    // adapter; for example exam.ete is kept and exam.ete.bak is dropped.
                    if (match.getMetadata().getName().endsWith(".ete")) {
                        filteredList.add(match);
                    }
                }
            }

            adapter = new DropboxFileAdapter2(DropboxExamActivity.this, R.layout.view_file_list_item, filteredList, views.examList);

            // Both callbacks post their view changes through runOnUiThread, so the changes are
            // applied on the UI thread whichever thread the adapter calls them from.
            adapter.setListener(new DropboxExamCallback() {
                @Override
                public void onSelectionChanged(final boolean isEnabled) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The label and enabled state follow the adapter's flag, the same rule
                            // updateDownloadButton applies to this button.
                            if(isEnabled) {
                                views.goToExamButton.setText(R.string.privateExamDropbox_button);
                                views.goToExamButton.setEnabled(true);
                            } else {
                                views.goToExamButton.setText(R.string.privateExamDropbox_button_disabled);
                                views.goToExamButton.setEnabled(false);
                            }
                        }
                    });
                }

                @Override
                public void onPathSelected(final String s) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showFileInfo(s);
                        }
                    });
                }
            });

            views.examList.setAdapter(adapter);

            // With no selected item this shows a hint toast; otherwise it imports only when
            // connected. The floating download button set in afterViewsSetup uses the same logic.
            views.goToExamButton.setOnClickListener(view -> {
                if(adapter.getSelectedItems().size()<1) {
                    ToastHelper.showToast(DropboxExamActivity.this, R.string.privateExamDropbox_button_disabled, Toast.LENGTH_LONG);
                } else {
                    if (ConnectivityChecker.isConnected(DropboxExamActivity.this)) {
                        ArrayList<ResultModels.ResultItem> items = adapter.getSelectedItems();
                        DownloadExamFileActivity.startImportList(DropboxExamActivity.this, categoryId, items, true, true, false, false);
                    } else {
                        ToastHelper.showToast(DropboxExamActivity.this, R.string.notification_noInternetConnection, Toast.LENGTH_LONG);
                    }
                }
            });

            // The adapter's isFolder answer becomes the long-click result; true marks the long
            // click as handled.
            views.examList.setOnItemLongClickListener((parent, view, position, id) -> onItemLongClick(position, view));
            views.examList.setOnItemClickListener((parent, view, position, id) -> onItemClick(position, view));

            // With a null result from a failed search, the help text is left unchanged. With
            // matches it shows the help and refreshes the floating button; with none it shows the
            // no-data help.
            if (result != null)
                if (filteredList.size() > 0) {
                    updateScreenWakeLock();
                    views.helpView.setHtml(R.string.privateDropbox_help);
                } else {
                    views.helpView.setHtml(R.string.privateDropbox_help_no_data);
                }
        }
    }

    /**
     * Runs on the AsyncTask worker thread. It reads the stored token, builds the client, checks
     * the account and searches the root path for *.ete, capped at 500 matches. An error whose
     * message mentions accessToken or dropboxapi posts DropboxErrorRunnable to the UI thread, and
     * any other exception finishes the activity. Both cases return null, which onPostExecute
     * handles.
     */
    private SearchResult searchExamFiles(){
        try {
            DbxRequestConfig config = DropboxApiConfig.create("dropbox/java-tutorial", "en_US");

            accessToken = CloudPreferenceFragment.getDropboxAccessToken(this);

            if(accessToken == null) {
                // On the UI thread: a toast made on this worker thread never shows.
                runOnUiThread(new DropboxErrorRunnable(this));
            }

            client = new DbxClientV2(config, accessToken);

            try {
                // A failed account check is only logged; the search below still runs and reports
                // its own error.
                client.users().getCurrentAccount();
            } catch (DbxException e) {
                e.printStackTrace();
            }

            return client.files().searchBuilder("", "*.ete").withMaxResults(500L).start();
        } catch (Exception e){
            if(e.getMessage() != null && (e.getMessage().contains("accessToken") || e.getMessage().contains("dropboxapi")))
                runOnUiThread(new DropboxErrorRunnable(this));
            else
                finish();
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 13 is the only result handled here, and it closes this screen.
        if (requestCode == 13) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Two-step auth: with no token, OAuth is started and awaitingAuth is set, and the resume
        // after returning takes this branch, initialises the client and searches. Example: the
        // first open with no token starts OAuth, and the return runs the search. Later resumes
        // with a token and a loaded adapter do nothing, so the list is not reloaded.
        if (awaitingAuth) {
            awaitingAuth = false;
            CloudPreferenceFragment.initDropboxClient(this);
            DropboxExamHolder controller = new DropboxExamHolder();
            controller.execute();
        }
        else {
            accessToken = CloudPreferenceFragment.getDropboxAccessToken(this);
            if (accessToken == null) {
                Auth.startOAuth2Authentication(this, getString(R.string.dropbox_app_key));
                awaitingAuth = true;
            } else if(adapter==null) {
                DropboxExamHolder controller = new DropboxExamHolder();
                controller.execute();
            }
        }
    }

    /**
     * Otto delivers every ConfirmationResult here. Only dialog id 1 (the share dialog from
     * onTextInput) with a YES answer starts ShareLinkTask for pendingFilePath, and only when
     * connected.
     */
    @Subscribe
    public void onConfirmationDialogResultReceived(ConfirmationResult dialogResult) {
        {
            if( dialogResult.getDialogId() == 1 && dialogResult.getAnswer() == ConfirmDialog.DialogAnswer.YES){
                if (ConnectivityChecker.isConnected(this)) {
                    new ShareLinkTask().execute(pendingFilePath);
                } else {
                    ToastHelper.showToast(this, R.string.notification_noInternetConnection, Toast.LENGTH_LONG);
                }
            }
        }
    }

    private static class Views {
        @InjectView(R.id.exams_list)
        private ListView examList;

        @InjectView(R.id.txt_html)
        private HtmlView helpView;

        @InjectView(R.id.goToPrivateExam)
        private Button goToExamButton;

        @InjectView(R.id.floatingActionButton)
        private FloatingActionButton downloadButton;

        @InjectView(R.id.top_title)
        private TextView titleView;

        @InjectView(R.id.top_description)
        private TextView descriptionView;

        @InjectView(R.id.btn_back_arrow)
        private ImageButton backArrow;

        @InjectView(R.id.btn_back)
        private Button backButton;
    }

    @Override
    protected void afterViewsSetup() {
        views.helpView.setTextSizeInPercents(100);
        views.backArrow.setOnClickListener(new DropboxCloseClickListener(this));
        views.backButton.setOnClickListener(new DropboxBackClickListener(this));

        views.downloadButton.setImageResource(R.drawable.ic_local_list_download);

        // Checks adapter for null because this button can be tapped before the search has
        // finished.
        views.downloadButton.setOnClickListener(view -> {
            if(adapter == null || adapter.getSelectedItems().size()<1) {
                ToastHelper.showToast(this, R.string.privateExamDropbox_button_disabled, Toast.LENGTH_LONG);
            } else {
                if (ConnectivityChecker.isConnected(this)) {
                    ArrayList<ResultModels.ResultItem> items = adapter.getSelectedItems();
                    DownloadExamFileActivity.startImportList(this, categoryId, items, true, true, false, false);
                } else {
                    ToastHelper.showToast(this, R.string.notification_noInternetConnection, Toast.LENGTH_LONG);
                }
            }
        });
    }

    @Override
    protected void setupViews() {
        views.backButton.setVisibility(View.GONE);
        String activityTitle;
        try {
            // The title comes from the label resource of this activity's manifest entry; if the
            // lookup fails, the title is left empty.
            activityTitle = getResources().getString(getPackageManager().getActivityInfo(getComponentName(), 0).labelRes);
            views.titleView.setText(activityTitle);
        } catch (PackageManager.NameNotFoundException e) {
            views.titleView.setText("");
            e.printStackTrace();
        }

        views.descriptionView.setVisibility(View.VISIBLE);
        views.descriptionView.setText("                                                                                                                                                             ");
    }

    /**
     * Sends request code 15. category_id is added only for a non-null categoryId, and onPreCreate
     * mirrors that with containsKey.
     */
    public static void startWithCategoryId(Activity activity, Long categoryId) {
        if (!launching) {
            launching = true;
            Intent intent = new Intent(activity, DropboxExamActivity.class);
            if(categoryId!=null) {
                intent.putExtra("category_id", categoryId);
            }
            activity.startActivityForResult(intent, 15);
        }
    }

    public static void startWithCategoryRef(Activity activity, Category category) {
        // A null category launches with no category_id extra.
        startWithCategoryId(activity, category != null ? category.getId() : null);
    }

    @Override
    protected void onPreCreate(Maybe<Bundle> bundle) {
        Bundle extras = getIntent().getExtras();
        if(extras!=null && extras.containsKey("category_id")) {
            categoryId=extras.getLong("category_id");
        }
    }

    /**
     * Shows the floating download button only while at least one item is selected; INVISIBLE keeps
     * its layout space.
     */
    public void updateScreenWakeLock(){
        if(adapter.getSelectedItems().size()<1) {
            views.downloadButton.setVisibility(View.INVISIBLE);
        } else {
            views.downloadButton.setVisibility(View.VISIBLE);
        }
    }

    final boolean onItemLongClick(int position, View view) {
        return adapter.isFolder(position, view);
    }

    /**
     * An up row goes to the parent folder and any other row is opened as a folder; the floating
     * button's visibility is then refreshed.
     */
    final void toggleItemSelection(int position, View view) {
        if(adapter.isUpItem(position, view)){
            adapter.goUp(position, view);
            views.examList.invalidate();
        } else {
            adapter.enterFolder(position, view);
            views.examList.invalidate();
        }
        updateScreenWakeLock();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Stores the path and asks for confirmation with dialog id 1; the answer comes back through
     * onConfirmationDialogResultReceived, which reads pendingFilePath.
     */
    @Override
    public void onTextInput(String filePath, String value, String elementName) {
        this.pendingFilePath = filePath;
        ConfirmDialog fragment = ConfirmDialog.newInstance(1, ConfirmDialog.ButtonSet.YES_CANCEL, R.string.dialog_share_dropbox_title, R.string.dialog_share_dropbox_text);
        fragment.show(getSupportFragmentManager(), null);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * doInBackground turns a DbxException into an empty string rather than null. onPostExecute's
     * check for more than 5 characters therefore sends both that case and a null result to the
     * error toast.
     */
    class ShareLinkTask extends AsyncTask<String, Void, String> {
        private Exception error;
        @Override
        protected String doInBackground(String ... fileToShare) {
            try {
                String value="";
                try {
                    value = client.sharing().createSharedLink(fileToShare[0]).getUrl();
                } catch (DbxException e) {
                    // an empty link is reported as a share error
                }
                return value;
            } catch (Exception e) {
                error = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            shareLink= result;
            // Replaces ?dl=0 with ?dl=1 in the URL, so a link ending in ?dl=0 is copied and shared
            // ending in ?dl=1.
            if (shareLink != null)
                shareLink = shareLink.replace("?dl=0","?dl=1");
            // The length check uses the raw result. A valid URL is put on the clipboard and also
            // offered through a share chooser.
            if(result!=null && result.length()>5) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("", shareLink);
                clipboard.setPrimaryClip(clip);

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.dialog_share_title));
                shareIntent.putExtra(Intent.EXTRA_TEXT,shareLink);
                startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.dialog_share_description)));
            } else {
                ToastHelper.showToast(getApplicationContext(), R.string.dialog_share_error, Toast.LENGTH_SHORT);
            }
        }
    }

    public interface DropboxExamCallback {

        void onSelectionChanged(boolean isEnabled);
        void onPathSelected(String path);
    }

    /**
     * Called on the UI thread from onPathSelected; shows the shortened form of the path in the
     * description line.
     */
    void showFileInfo(String aPlainPath) {
        String path = aPlainPath;
        path = FormatUtil.shortenPath(path, this, false);
        String text = "" + path ;
        views.descriptionView.setText(text);
    }

    @Override
    protected void configureActionBar(android.support.v7.app.ActionBar actionBar) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setSubtitle("                                                                                                                                                             ");
        actionBar.setHomeAsUpIndicator(R.drawable.btn_back_top_small);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes the screen, and the super call still runs.
        if (item.getItemId() == android.R.id.home) { finish(); }
        return super.onOptionsItemSelected(item);
    }

    /**
     * An up row moves to the parent folder. Any other row toggles its checked state, redraws the
     * list and updates both buttons from the new selection.
     */
    void onItemClick(int position, View view) {
        if (adapter.isUpItem(position, view)) {
            adapter.goUp(position, view);
            views.examList.invalidate();
        } else {
            adapter.toggleChecked(position, view);
            adapter.notifyDataSetChanged();
            updateDownloadButton();
        }
    }

    /**
     * Zero selections disable the go-to-exam button and show its disabled label; one or more
     * enable it. The floating button is refreshed first.
     */
    final void updateDownloadButton() {
        updateScreenWakeLock();
        if (adapter.getSelectedItems().size() == 0) {
            views.goToExamButton.setText(R.string.privateExamDropbox_button_disabled);
            views.goToExamButton.setEnabled(false);
        } else {
            views.goToExamButton.setText(R.string.privateExamDropbox_button);
            views.goToExamButton.setEnabled(true);
        }
    }
}
