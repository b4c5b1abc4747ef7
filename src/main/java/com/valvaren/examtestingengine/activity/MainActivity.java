/*
 * Hosts the app's main screen: a drawer menu of account, cloud-storage and help actions, a tabbed
 * pager of exam fragments, and a bottom bar of exam sources that openExamSource turns into the
 * matching screen or dialog. Views are injected into the ViewHolder, setupViews builds the drawer
 * toggle and pager, and afterViewsSetup wires the listeners. Results come back through
 * handleActivityResult, onActivityResult, onRequestPermissionsResult and Otto dialog events, which
 * refresh the menu, start imports or re-check the subscription. Before starting most other screens
 * the code sets navigationEnabled to false, so a pause while it is still true sets resumePending
 * and the next onResume re-runs the subscription check. Imports that finish while paused are
 * closed later through the "mNeedHide" preference.
 */
package com.valvaren.examtestingengine.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dropbox.core.android.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.DriveId;
import com.valrivio.util.viewinjector.InjectView;
import com.valrivio.util.workarounds.Workarounds;
import com.valrivio.view.ViewPagerTabs;
import com.welritix.utilsdk.view.ToastHelper;
import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.activity.account.LoginActivity;
import com.valvaren.examtestingengine.activity.account.RegisterActivity;
import com.valvaren.examtestingengine.app.ExamTestingEngineApplication;
import com.valvaren.examtestingengine.util.FontProvider;
import com.valvaren.examtestingengine.view.CustomTypefaceSpan;
import com.valvaren.examtestingengine.view.ViewPagerEx;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import android.support.v7.view.ActionMode;
import unnamed.Category;
import unnamed.ConfirmDialog;
import unnamed.ConfirmationResult;
import unnamed.ConnectivityChecker;
import unnamed.CloudPreferenceFragment;
import unnamed.ErrorDialog;
import unnamed.ExamCategoryDialog;
import unnamed.ExamImportTask;
import unnamed.ExamLibrary;
import unnamed.ExamRecord;
import unnamed.ExamSource;
import unnamed.ExamsFragment;
import unnamed.FeatureKey;
import unnamed.ForwardingActionModeCallback;
import unnamed.ImportProgressDialog;
import unnamed.LoggedOutEvent;
import unnamed.Maybe;
import unnamed.PreferenceHelper;
import unnamed.RefreshEvent;
import com.squareup.otto.Subscribe;
import unnamed.SubscriptionStatusEvent;
import unnamed.TabPagerAdapter;
import unnamed.TaskCallback;

/**
 * Relies on SubscriptionBillingActivity for billing prefs, purchase calls and subscription checks,
 * and listens to its own pager so that a page switch can end an open action mode.
 */
public class MainActivity extends SubscriptionBillingActivity implements ViewPager.OnPageChangeListener {

    /**
     * Tab the pager shows first; read from the "initial_tab_index" extra in onPreCreate and
     * applied in setupPager.
     */
    private int initialTabIndex;
    /**
     * Created on the first setupPager call and reused afterwards; several methods check it for
     * null before touching fragments.
     */
    TabPagerAdapter examPagerAdapter;

    /**
     * Static, so it outlives a single instance; request code 2 passes it, with pendingExamId and
     * the sign-in account, to the Google Drive download.
     */
    private static DriveId driveId;
    /**
     * Static Google sign-in account; request codes 1 and 4 read its email, so it must be set
     * before those results arrive, and signOutGoogleDrive sets it back to null.
     */
    private static GoogleSignInAccount signInAccount;

    /**
     * Current contextual action mode; set by startSupportActionMode and reset to null by
     * ActionModeWrapper when the mode is destroyed, or by onPageSelected.
     */
    public ActionMode actionMode;
    /**
     * Category the bottom source buttons act on; set through setPendingSource and read by
     * openExamSource.
     */
    private Category pendingExamSource;
    /**
     * Manager that openExamSource uses to show ExamCategoryDialog; set through setFragmentManager
     * before the category source is picked.
     */
    private FragmentManager fragmentManager;
    /**
     * Category remembered for the local file picker so that onRequestPermissionsResult can open it
     * once storage permission is granted.
     */
    private Category localFileTarget;
    /**
     * Exam id handed to the Google Drive screens for request codes 2 and 4; null until it is set.
     */
    private Long pendingExamId = null;
    /**
     * Login state captured in onPause and compared with the current state for request code 11.
     * Because it starts as true, no logged-out-to-subscribed change is detected before the first
     * pause.
     */
    private boolean wasLoggedIn = true;
    /**
     * Callback to run once the subscription is confirmed; set by setPendingCallback, cleared by
     * reloadExamSession, and checked for request code 18.
     */
    MainActivity.ResultCallback pendingCallback2;
    /**
     * Set when the drawer starts Dropbox OAuth; the next onResume clears it and initialises the
     * Dropbox client.
     */
    private boolean dropboxLoginPending;
    /**
     * True until the first onResume and again after each onPause; ImportCallback uses it to
     * postpone closing the progress dialog.
     */
    private boolean paused = true;
    /**
     * Set when storage permission is denied; onResume then offers the app settings dialog (id 14)
     * and clears it.
     */
    private boolean storagePermissionDenied;
    /**
     * Limits showImportDialog to one prompt per resume; onResume resets it.
     */
    private boolean fullVersionPromptShown;
    /**
     * Mirrors the visibility of the bottom source bar so that the back key can close the bar
     * first.
     */
    private boolean bottomButtonsVisible = false;

    /**
     * Static Google API client; signOutGoogleDrive disconnects it when it is non-null.
     */
    private static GoogleApiClient googleApiClient;

    /**
     * Set to true when openExamSource shows the OneDrive loading dialog before sign-in.
     */
    boolean onedriveLoading = false;

    /**
     * Cleared before most screens this activity opens and set to true in onResume. onPause sets
     * resumePending only while it is true, so a pause this activity did not cause leads onResume
     * to re-check the subscription.
     */
    public boolean navigationEnabled = true;

    final ViewHolder views = new ViewHolder();


    /**
     * Static accessor, so onActivityResult reads the same shared account that other code sets.
     */
    public static GoogleSignInAccount getSignInAccount() {
        return signInAccount;
    }

    /**
     * Holds the injected views. drawerToggle is the one field not injected: setupDrawer builds it,
     * and onPostCreate and onOptionsItemSelected call it without a null check.
     */
    static class ViewHolder {

        @InjectView(R.id.drawerLayout)
        private DrawerLayout drawer;
        private android.support.v7.app.ActionBarDrawerToggle drawerToggle;

        @InjectView(R.id.pager)
        ViewPagerEx pager;

        @InjectView(R.id.bottom_buttons_container)
        private RelativeLayout bottomButtons;

        @InjectView(R.id.bottom_dropbox)
        private Button dropboxButton;

        @InjectView(R.id.bottom_onedrive)
        private Button onedriveButton;

        @InjectView(R.id.bottom_link)
        private Button linkButton;

        @InjectView(R.id.bottom_internet)
        private Button internetButton;

        @InjectView(R.id.bottom_file)
        private Button fileButton;

        @InjectView(R.id.bottom_category)
        private Button categoryButton;

        @InjectView(R.id.pagerTabs)
        ViewPagerTabs pagerTabs;

        @InjectView(R.id.navigation)
        private NavigationView navigationView;

        @InjectView(R.id.shadow)
        private ImageView shadow;

        /**
         * Private constructor: the only instance is the views field of the enclosing activity.
         */
        private ViewHolder() {}

    }

    /**
     * Wraps every callback passed to startSupportActionMode. After the wrapped callback's own
     * onDestroyActionMode runs, the activity's actionMode field is cleared, so onPageSelected does
     * not finish a mode that is already gone.
     */
    private class ActionModeWrapper extends ForwardingActionModeCallback {

        private ActionModeWrapper(ActionMode.Callback wrapped) {
            super(wrapped);
        }

        @Override
        public void onDestroyActionMode(ActionMode actionMode) {
            super.onDestroyActionMode(actionMode);
            MainActivity.this.actionMode = null;
        }

    }

    /**
     * Offers, at most once per resume, to import exams whose library entries are pending. It looks
     * up the pending library ids, then the exam ids that belong to them, and shows ConfirmDialog
     * 11 only when both are non-empty. A YES answer reaches onConfirmationDialogResultReceived.
     * The flag is set even when nothing is shown, so a second call in the same resume does
     * nothing.
     */
    private void showImportDialog() {
        if (!fullVersionPromptShown) {
            this.fullVersionPromptShown = true;
            List<Long> userCategories = this.getDatabaseHelper().getExamLibraryDao().findPendingIds();
            Collection<Long> accountExams = this.getDatabaseHelper().getExamDao().findIdsFor(userCategories);
            if (userCategories.size() > 0 && accountExams.size() > 0) {
                ConfirmDialog.newInstance(11, ConfirmDialog.ButtonSet.YES_NO, R.string.dialog_importExamFullVersionAll_title, R.string.dialog_importExamFullVersionAll_text).show(getSupportFragmentManager(), null);
            }
        }
    }

    /**
     * Closes the import progress dialog and schedules the deferred task with code 8. It is called
     * directly when an import ends while the activity is resumed, or from onResume when that end
     * was postponed.
     */
    private void finishImportFlow() {
        ImportProgressDialog.dismissProgress(getSupportFragmentManager());
        showTabDelayed(true, 8);
    }

    /**
     * Receives ExamImportTask events for this activity; the success, network, update and error
     * outcomes all go through onImportFinished, so the progress dialog closes now or after the
     * next resume.
     */
    private class ImportCallback extends ExamImportTask.ImportCallback {

        /**
         * While paused, the UI step is postponed by writing "mNeedHide" to the default
         * preferences; onResume reads the flag, clears it and calls finishImportFlow. commit
         * writes synchronously, so the flag is stored before this returns.
         */
        private void onImportFinished() {
            if (paused) {
                PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putBoolean("mNeedHide", true).commit();
            } else {
                finishImportFlow();
            }
        }

        /**
         * Account problems are reported first. The session DAO's object cache is then cleared and
         * RefreshEvent posted so views reload fresh rows, and the flow is closed. A quota or
         * success toast follows only when neither account error occurred. Example: quotaExceeded
         * true with no errors shows only notification_added_server_error.
         */
        @Override protected void onSuccess(List<Long> imported, List<Long> alreadyImported, List<Long> alreadyPurchased, boolean quotaExceeded, boolean unknownError, boolean invalidAccount) {
            if (unknownError) {
                ToastHelper.showToast(MainActivity.this, MainActivity.this.getResources().getString(R.string.notification_account_unknownError), Toast.LENGTH_SHORT);
            }
            if (invalidAccount) {
                ToastHelper.showToast(MainActivity.this, MainActivity.this.getResources().getString(R.string.notification_account_acc), Toast.LENGTH_SHORT);
            }
            MainActivity.this.getDatabaseHelper().getSessionDao().getDao().clearObjectCache();
            MainActivity.this.registerLifecycleObject(new RefreshEvent());
            onImportFinished();
            if (!unknownError && !invalidAccount) {
                if (quotaExceeded) {
                    ToastHelper.showToast(MainActivity.this, R.string.notification_added_server_error, Toast.LENGTH_LONG);
                } else {
                    ToastHelper.showToast(MainActivity.this, R.string.notification_addedSuccessfully, Toast.LENGTH_LONG);
                }
            }
        }

        /**
         * Forwards the four counters to the progress dialog held by the support fragment manager.
         */
        @Override protected void onProgressUpdate(int imported, int alreadyImported, int alreadyPurchased, int total) {
            ImportProgressDialog.updateProgress(MainActivity.this.getSupportFragmentManager(), imported, alreadyImported, alreadyPurchased, total);
        }

        /**
         * On cancel a new progress dialog built with 0L is shown; onImportFinished is not called
         * here.
         */
        @Override protected void onCancel() {
            ImportProgressDialog.newInstance(0L).showIn(MainActivity.this.getSupportFragmentManager());
        }

        /**
         * Closes the flow before telling the user that there is no connection.
         */
        @Override protected void onNetworkError() {
            onImportFinished();
            ToastHelper.showToast(MainActivity.this, R.string.notification_noInternetConnection, Toast.LENGTH_LONG);
        }

        @Override protected void onUpdateRequired() {
            onImportFinished();
            ErrorDialog.newInstance(MainActivity.this, R.string.dialog_applicationUpdateRequired_title, R.string.dialog_applicationUpdateRequired_text).show(MainActivity.this.getSupportFragmentManager());
        }

        /**
         * A null description is treated as an invalid exam file: after a toast the whole activity
         * finishes. A non-null description is shown in an error dialog, and the activity stays
         * open.
         */
        @Override protected void onError(String description, List<Long> imported, List<Long> alreadyImported, List<Long> alreadyPurchased) {
            onImportFinished();
            if (description == null) {
                ToastHelper.showToast(MainActivity.this, R.string.notification_invalidExamFile, Toast.LENGTH_LONG);
                MainActivity.this.finish();
            } else {
                ErrorDialog.newInstance(MainActivity.this, R.string.dialog_receiveExamKeyFailed_title, description).show(MainActivity.this.getSupportFragmentManager());
            }
        }

    }

    /**
     * Rebuilds the drawer menu from the current state; it runs on setup, on resume, on
     * subscription changes and after account or cloud dialogs. It also swaps the action bar's home
     * icon to the hamburger, replacing the back arrow set in configureActionBar.
     */
    @TargetApi(28)
    final void updateMenu() {

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_hamburger1);

        boolean isLoggedIn = getBillingPrefs().getAuthenticated();
        Menu menu = views.navigationView.getMenu();

        // Restyles every title. getTitle().toString() drops the spans added by earlier calls, so
        // repeated calls do not stack spans.
        for (int i = 0; i < menu.size(); i++) {

            MenuItem item = menu.getItem(i);
            SpannableString mitem = new SpannableString(menu.getItem(i).getTitle().toString());
            int end = mitem.length();

            // If the semibold typeface cannot be loaded, the item keeps the default font but still
            // gets the size span below.
            try {
                Typeface font = FontProvider.getSemiboldTypeface(this.getApplicationContext());
                mitem.setSpan(new CustomTypefaceSpan("sans-serif", font, this.getResources().getDimension(R.dimen.spinner_text_size)), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {}

            // After the typeface span, each title is drawn at 95% of its size.
            mitem.setSpan(new RelativeSizeSpan(0.95f), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            item.setTitle(mitem);
        }

        // Exactly one of login and logout is visible, driven by the authenticated flag in the
        // billing prefs.
        menu.findItem(R.id.login).setVisible(!isLoggedIn);
        menu.findItem(R.id.logout).setVisible(isLoggedIn);

        {
            // A stored Dropbox access token shows the green item, which opens preferences, instead
            // of the sign-in item. The OneDrive pair below follows the same rule, based on the
            // application's OneDrive client.
            if (CloudPreferenceFragment.getDropboxAccessToken(this) != null) {
                menu.findItem(R.id.dropbox).setVisible(false);
                menu.findItem(R.id.dropbox_green).setVisible(true);
            } else {
                menu.findItem(R.id.dropbox).setVisible(true);
                menu.findItem(R.id.dropbox_green).setVisible(false);
            }
        }

        {
            ExamTestingEngineApplication application = ((ExamTestingEngineApplication) getApplication()) ;
            if (application.getOneDriveClient() != null) {
                menu.findItem(R.id.onedrive).setVisible(false);
                menu.findItem(R.id.onedrive_green).setVisible(true);
            } else {
                menu.findItem(R.id.onedrive).setVisible(true);
                menu.findItem(R.id.onedrive_green).setVisible(false);
            }

        }

        {
            SharedPreferences myprefs = PreferenceManager.getDefaultSharedPreferences(this);
            boolean isGoogledriveLogin = myprefs.getBoolean(getString(R.string.preferenceKey_Cloud_googledriveLogin), false);
            SharedPreferences.Editor editor = myprefs.edit();
            // Mirrors the account email into the default preferences, writing an empty string when
            // logged out.
            editor.putString(getString(R.string.preferenceKey_email), isLoggedIn ? getBillingPrefs().getUserEmail() : "");
            boolean isCommit = editor.commit();
        }

        // The purchase item stays hidden in every state.
        menu.findItem(R.id.purchaseSubscription).setVisible(false);

    }

    /**
     * Starts an import of pending exams whose files exist in the app's files directory. The six
     * lists stay index-aligned because an entry goes into each of them only when the file exists;
     * the id list holds category ids. With no existing file, nothing starts. navigationEnabled is
     * cleared first, so a pause during the import does not set resumePending.
     */
    private void shareExamFilesToDropbox() {
        List<Long> userCategories = this.getDatabaseHelper().getExamLibraryDao().findPendingIds();
        Collection<Long> accountExams = this.getDatabaseHelper().getExamDao().findIdsFor(userCategories);

        List<File> exported = new ArrayList<File>();
        List<String> names = new ArrayList<String>();
        List<String> downloads = new ArrayList<String>();
        List<String> dropboxs = new ArrayList<String>();
        List<String> onedrives = new ArrayList<String>();

        List<Long> ids = new ArrayList<Long>();

        for (Long id : accountExams) {
            ExamRecord record = this.getDatabaseHelper().getExamDao().findById(id);
            ExamLibrary library = getDatabaseHelper().getExamLibraryDao().findById(record.getExamLibraryItemId());

            File exportedFile = new File(getFilesDir(), library.getFileName());
            if (exportedFile.exists()) {
                exported.add(exportedFile);
                names.add(record.getName());
                ids.add(record.getCategoryId());
                downloads.add(library.getDownloadLink());
                dropboxs.add(library.getDropboxLink());
                onedrives.add(library.getOneDriveLink());
            }
        }
        if (exported.size() > 0) {
            SharedPreferences prefs = getSharedPreferences("dropbox-sample", 0);
            prefs.edit().putBoolean("need_to_close", false).commit();
            navigationEnabled = false;
            ExamImportTask.startImport(this, new ImportCallback(), ids, exported, names, true, downloads, dropboxs, onedrives);
        }

    }

    /**
     * Removes the account's imported exams after logout, and the order matters. Exam ids are
     * resolved from library ids before any row is deleted, then those exams' sessions go, then the
     * imported library items. Only after that are categories unused by the remaining exams deleted
     * and orphaned sessions cleaned, and finally every import-completed flag is reset.
     */
    private void clearImportedExams() {
        List<Long> userCategories = this.getDatabaseHelper().getExamLibraryDao().findCompletedIds(false);

        List<Long> accountExams = this.getDatabaseHelper().getExamDao().findIdsFor(userCategories);

        this.getDatabaseHelper().getExamDao().deleteByIds(accountExams);

        this.getDatabaseHelper().getSessionDao().deleteSessionsForExams(accountExams);
        this.getDatabaseHelper().getSessionDao().getDao().clearObjectCache();
        this.getDatabaseHelper().getExamLibraryDao().removeImportedItems(this.getDatabaseHelper());

        List<Long> purchasedExams = this.getDatabaseHelper().getExamDao().findRemainingIds();
        this.getDatabaseHelper().getCategoryDao().deleteUnreferenced(purchasedExams);
        this.getDatabaseHelper().getSessionDao().deleteOrphanedSessions();

        clearImportCompletedFlags();
    }

    /**
     * Can run repeatedly: an existing adapter is reused and its fragments made visible again,
     * otherwise a new one is created. Failures while attaching the adapter, selecting
     * initialTabIndex or binding the tabs are swallowed, and the pager stays as it was.
     */
    final void setupPager() {
        if (examPagerAdapter != null) {
            try {
                examPagerAdapter.setFragmentsVisible(true);
            } catch (Exception ex) {
            }
        } else {
            examPagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager());
        }

        try {
            views.pager.setAdapter(examPagerAdapter);
            views.pager.setCurrentItem(initialTabIndex);
            views.pagerTabs.setViewPager(views.pager);
        } catch (Exception ex) {
        }
    }

    /**
     * Creates the drawer toggle with the app name as both accessibility descriptions, then builds
     * the menu.
     */
    private void setupDrawer() {
        views.drawerToggle = new android.support.v7.app.ActionBarDrawerToggle(this, views.drawer, R.string.appName, R.string.appName);
        views.drawerToggle.setDrawerIndicatorEnabled(true);
        updateMenu();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * The returned holder receives the injected views.
     */
    @Override
    protected Object getInjectionTarget() {
        return views;
    }

    /**
     * Runs after injection: connects the drawer and pager listeners, keeps menu icons in their own
     * colors by removing the tint, and gives each bottom button its listener.
     */
    @Override
    protected void afterViewsSetup() {
        views.drawer.setDrawerListener(views.drawerToggle);
        views.pager.addOnPageChangeListener(this);

        views.navigationView.setItemIconTintList(null);

        // One OneDrive callback is created here and reused for every sign-in started from the
        // drawer.
        TaskCallback oneDriveCallback = new MainActivityLoadCallback(this, this);

        views.bottomButtons.setOnClickListener(new MainActivityRefreshClickListener(this));
        views.dropboxButton.setOnClickListener(new MainActivityDropboxClickListener(this));
        views.onedriveButton.setOnClickListener(new MainActivityOneDriveClickListener(this));
        views.linkButton.setOnClickListener(new MainActivityDirectLinkClickListener(this));
        views.internetButton.setOnClickListener(new MainActivityInternetClickListener(this));
        views.fileButton.setOnClickListener(new MainActivityFileClickListener(this));
        views.categoryButton.setOnClickListener(new MainActivityCategoryClickListener(this));

        // Taps are ignored while navigationBusy is true, and a ResetPendingRunnable is posted 500
        // ms after each accepted tap. The drawer closes before the chosen action runs. Returning
        // false keeps the tapped item from being shown as selected.
        views.navigationView.setNavigationItemSelectedListener(item -> {
            if (!navigationBusy) {
                navigationBusy = true;
                new Handler().postDelayed(new ResetPendingRunnable(this), 500);

                views.drawer.closeDrawer(views.navigationView);
                switch (item.getItemId()) {
                    // Logged-in users go straight to the purchase flow. Others log in first with
                    // request code 9, and handleActivityResult continues the purchase if the
                    // subscription is still inactive.
                    case R.id.purchaseSubscription:
                        navigationEnabled = false;

                        if (getBillingPrefs().getAuthenticated()) {
                            navigationEnabled = false;
                            clearPendingCallback();
                            purchaseSubscription(0);
                            resumePending = false;
                        } else {
                            LoginActivity.launch(this, 9);
                        }

                        break;

                    case R.id.login:
                        navigationEnabled = false;
                        LoginActivity.launch(this, 8);
                        break;

                    case R.id.logout:
                        navigationEnabled = false;
                        AccountActivity.launch(this);
                        break;

	                case R.id.onedrive_green: // to setting
                        navigationEnabled = false;
                        PreferencesActivity.start(this,true);
                        break;

                    // Signs in only when no client exists. When a client exists, updateMenu shows
                    // the green item instead.
                    case R.id.onedrive: {
                        navigationEnabled = false;
                        ExamTestingEngineApplication application = ((ExamTestingEngineApplication) getApplication()) ;

                        if (application.getOneDriveClient() == null) {
                            application.signIn(this, oneDriveCallback);
                        }


                        break;
                    }

	                case  R.id.dropbox_green: // to setting
                        navigationEnabled = false;
                        PreferencesActivity.start(this,true);
	                    break;

                    // Marks the OAuth start so that the next onResume initialises the Dropbox
                    // client.
                    case  R.id.dropbox:
                        dropboxLoginPending = true;
                        navigationEnabled = false;
                        Auth.startOAuth2Authentication(this, getString(R.string.dropbox_app_key));
                        break;

                    // Settings go through setPendingCallback: ReturnToPreferencesCallback runs at
                    // once when the subscription is active, and otherwise the purchase flow starts
                    // with it.
                    case R.id.settings:
                        setPendingCallback(new ReturnToPreferencesCallback(this));
                        break;

                    case R.id.feedback:
                        navigationEnabled = false;
                        SupportActivity.start(this);
                        break;

                    case R.id.about:
                        navigationEnabled = false;
                        AboutActivity.launch(this);
                        break;
                }
            }
            return false;
        });
    }

    /**
     * The first home icon is a back arrow; updateMenu later replaces it with the hamburger.
     */
    @Override
    protected void configureActionBar(android.support.v7.app.ActionBar actionBar) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.btn_back_top_small);
    }

    @Override
    protected void setupViews() {
        setupDrawer();
        setupPager();
    }

    /**
     * Reads the starting tab before the views exist. The intent must carry an extras bundle, as
     * launch() provides; a missing key gives 0.
     */
    @Override
    protected void onPreCreate(Maybe<Bundle> savedInstanceState) {
        super.onPreCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        initialTabIndex = extras.getInt("initial_tab_index");
    }

    /**
     * Every action mode is wrapped so that destroying it clears actionMode.
     */
    @Override
    public ActionMode startSupportActionMode(ActionMode.Callback callback) {
        actionMode = super.startSupportActionMode(new ActionModeWrapper(callback));
        return actionMode;
    }

    /**
     * Switching pages ends any open action mode, except while the pager restores saved state.
     */
    @Override
    public void onPageSelected(int state) {
        if (!views.pager.isRestoringState() && actionMode != null) {
            actionMode.finish();
            this.actionMode = null;
        }
    }

    public boolean isBottomButtonsVisible() {
        return bottomButtonsVisible;
    }

    /**
     * The container and its shadow always change together.
     */
    public void setBottomButtonsVisible(boolean visible) {
        if (visible) {
            this.bottomButtonsVisible = true;
            views.bottomButtons.setVisibility(View.VISIBLE);
	        views.shadow.setVisibility(View.VISIBLE);

        } else {
            this.bottomButtonsVisible = false;
            views.bottomButtons.setVisibility(View.GONE);
	        views.shadow.setVisibility(View.GONE);

        }
    }

    /**
     * Opens the import route for the chosen source using pendingExamSource, so setPendingSource
     * must be called first, and also setFragmentManager for CATEGORY. Every branch hides the
     * bottom bar before acting.
     */
    public void openExamSource(ExamSource which) {
        Category category = pendingExamSource;
        switch (which) {
            case CATEGORY:
                setBottomButtonsVisible(false);
                ExamCategoryDialog.forCategory(category).show(fragmentManager, null);
                break;

            case FILE:
                setBottomButtonsVisible(false);
                // The picker opens here only when permission is already held, after
                // localFileTarget is set. Otherwise the system prompt appears with request code 1,
                // and onRequestPermissionsResult opens the picker with the stored localFileTarget.
                if (requestStoragePermission(true)) {
                    setLocalFileTarget(category);
                    navigationEnabled = false;
                    LocalFilesActivity.launchForItem(this, category);
                }
                break;

            case INTERNET:
                setBottomButtonsVisible(false);
                navigationEnabled = false;
                PrivateExamKeyActivity.start(this, category);
                break;

            case DIRECTLINK:
                setBottomButtonsVisible(false);
                navigationEnabled = false;
                DirectLinkExamActivity.startWithCategory(this, category);
                break;

            case ONEDRIVE: {
                setBottomButtonsVisible(false);
                ExamTestingEngineApplication application = ((ExamTestingEngineApplication) getApplication()) ;
                // With no OneDrive client yet, a cancellable loading dialog is shown and sign-in
                // starts; OneDriveLoginCallback receives the dialog and the category. With a
                // client, the OneDrive screen opens directly. Offline, only a toast appears.
                if (ConnectivityChecker.isConnected(this)) {
                    if (application.getOneDriveClient() == null) {
                        Dialog dialog = new AlertDialog.Builder(this).setCancelable(true)
                                .setTitle(getResources().getString(R.string.loading_title))
                                .setMessage(getResources().getString(R.string.loading_text))
                                .setOnCancelListener(new CancelFlagListener(this)).create();
                        TaskCallback oneDriveCallback = new OneDriveLoginCallback(this, this, dialog, category);
                        onedriveLoading = true;
                        dialog.show();
                        application.signIn(this, oneDriveCallback);
                    } else {
                        navigationEnabled = false;
                        OneDriveExamActivity.start(this, category);
                    }
                } else {
                    ToastHelper.showToast(this, R.string.notification_noInternetConnection, Toast.LENGTH_LONG);
                }
            }
            break;

            case DROPBOX:
                setBottomButtonsVisible(false);

                // Dropbox is checked only for a connection here before its screen opens.
                if (ConnectivityChecker.isConnected(this)) {
                    navigationEnabled = false;
                    DropboxExamActivity.startWithCategoryRef(this, category);
                } else {
                    ToastHelper.showToast(this, R.string.notification_noInternetConnection, Toast.LENGTH_LONG);
                }
                break;
        }
    }

    /**
     * Handles results in the order written, so one result can trigger several steps. Example:
     * request code 8 with RESULT_CANCELED schedules the deferred task with code 5 and then
     * finishes the activity. With RESULT_OK it may set resumePending, schedules code 6, and
     * refreshes the menu and the subscription status.
     */
    @Override
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);

        if (requestCode == 6) {
            showTabDelayed(true, 10);
        }

        if (requestCode == 15) {
            showTabDelayed(true, 4);
        }

        if (resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == 4 || requestCode == 11 || requestCode == 12 || requestCode == 8 || requestCode == 10) {
                showTabDelayed(true, 5);
            }
        }

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 12 || requestCode == 8 || requestCode == 10 || requestCode == 7) {
                if (isSubscriptionTextUpdated()) {
                    resumePending = true;
                }
                showTabDelayed(true, 6);
            }
        }

        if (requestCode == 8 || requestCode == 10 || requestCode == 9) {
            if (resultCode == Activity.RESULT_OK) {
                updateMenu();
                refreshSubscriptionStatus();
               // Request code 9 comes from the purchase item's login. After a successful login the
               // purchase starts if the subscription is inactive and isSubscriptionTextUpdated is
               // true.
               if (requestCode == 9) {
                    if (!isSubscriptionActive2() && isSubscriptionTextUpdated()) {
                        navigationEnabled = false;
                        clearPendingCallback();
                        purchaseSubscription(0);
                        resumePending = false;
                    }
                }
            }
        }

        // A cancelled result for codes 8, 9 or 10 closes this activity.
        if (requestCode == 8 || requestCode == 10 || requestCode == 9) {
            if (resultCode == Activity.RESULT_CANCELED)
                this.finish();
        }

    }

    /**
     * A false flag skips scheduling; otherwise MainActivityDeferredClearTask runs with the given
     * code after 200 ms.
     */
    public void showTabDelayed(boolean enabled, int code) {
        if (!enabled) return;

        postDelayedTask(new MainActivityDeferredClearTask(this, code), 200);
    }

    public void setPendingSource(Category category) {
        this.pendingExamSource = category;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Runs the callback at once when the subscription is active. Otherwise the purchase starts and
     * carries the callback, or falls back to a plain purchase when the callback is null.
     * resumePending is cleared so that onResume does not start a second check on return.
     */
    public void setPendingCallback(ResultCallback callback) {
        this.pendingCallback2 = callback;
        refreshSubscriptionStatus();
        if (!isSubscriptionActive2()) {
            navigationEnabled = false;
            if (callback != null) {
                purchaseWithCallback(0, callback);
            } else {
                clearPendingCallback();
                purchaseSubscription(0);
            }
            resumePending = false;
        } else if (callback != null)
            callback.onResult();
    }

    /**
     * Disconnects the static client when present, clears the stored login flag and email, and
     * drops the static account.
     */
    public void signOutGoogleDrive() {
        if (MainActivity.googleApiClient != null)
            MainActivity.googleApiClient.disconnect();
        SharedPreferences myprefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = myprefs.edit();
        editor.putBoolean(getString(R.string.preferenceKey_Cloud_googledriveLogin), false);
        editor.putString(getString(R.string.preferenceKey_Cloud_googledriveLogin_email), "");
        editor.commit();
        signInAccount = null;

    }

    /**
     * Set by the drawer listener so that repeated taps are ignored.
     */
    boolean navigationBusy;

    /**
     * Back is consumed in steps: first the bottom bar closes, then the pager returns to tab 0,
     * then the exams fragment moves up from its current category. Only at the top level does the
     * default handling run. If navigateUp throws, the key is reported as not handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(bottomButtonsVisible) {
                setBottomButtonsVisible(false);
                return true;
            } else if (views.pager.getCurrentItem() > 0) {
                views.pager.setCurrentItem(0);
                return true;
            } else if (!(examPagerAdapter == null || examPagerAdapter.getFirstFragment() == null || ((ExamsFragment) examPagerAdapter.getFirstFragment()).getCurrentCategory() == null)) {
                try {
                    ((ExamsFragment) examPagerAdapter.getFirstFragment()).navigateUp();
                } catch (Exception ignore) {
                    return false;
                }
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Fragments stay hidden until setupPager or request code 12 makes them visible again.
     */
    public void hidePagerContent() {
        if (examPagerAdapter != null)
            examPagerAdapter.setFragmentsVisible(false);
    }

    public void setLocalFileTarget(Category category) {
        this.localFileTarget = category;
    }

    public void setDrawerEnabled(boolean enabled) {
        // 1 locks the drawer closed, 0 unlocks it
        views.drawer.setDrawerLockMode(!enabled ? 1 : 0);
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, MainActivity.class);

        // Index 0 opens the exam library, the first tab.
        intent.putExtra("initial_tab_index", 0);
        context.startActivity(intent);
    }

    /**
     * Receives dialog answers through the Otto bus; only YES answers act, chosen by dialog id. Id
     * 14 opens this app's system details page and 11 starts the pending-exam import. Id 9 removes
     * the Dropbox token and id 10 signs out of Google Drive, and both then refresh the menu.
     */
    @Subscribe
    public void onConfirmationDialogResultReceived(ConfirmationResult result) {
        if (result.getDialogId() == 14 && result.getAnswer() == ConfirmDialog.DialogAnswer.YES) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", this.getPackageName(), null);
            intent.setData(uri);
            this.startActivity(intent);
        }
        // Authentication is switched off before clearImportedExams and updateMenu, so the menu
        // shows the login item and the stored email becomes empty. Subscribers then get
        // LoggedOutEvent, and the deferred task runs with code 7.
        if (result.getDialogId() == 1 && result.getAnswer() == ConfirmDialog.DialogAnswer.YES) {
            getBillingPrefs().setAuthenticated(false);
            clearImportedExams();
            updateMenu();
            syncSubscriptionState();
            registerLifecycleObject(new LoggedOutEvent());
            showTabDelayed(true, 7);
        }
        if (result.getDialogId() == 10 && result.getAnswer() == ConfirmDialog.DialogAnswer.YES) {
            signOutGoogleDrive();
            updateMenu();
        }
        if (result.getDialogId() == 9 && result.getAnswer() == ConfirmDialog.DialogAnswer.YES) {
            CloudPreferenceFragment.clearDropboxToken(this);
            updateMenu();
        }
        if (result.getDialogId() == 11 && result.getAnswer() == ConfirmDialog.DialogAnswer.YES) {
            shareExamFilesToDropbox();
        }

    }

    /**
     * Returns whether storage writing is allowed now. Below API 23 permissions are granted at
     * install, so it returns true. From API 23 it checks at run time and, when asked to, shows the
     * system prompt with request code 1 while still returning false.
     */
    public boolean requestStoragePermission(boolean showPrompt) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            if (showPrompt) {
                android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
            return false;
        }
        return true;
    }

    /**
     * Action to run once the subscription check passes; see setPendingCallback.
     */
    public interface ResultCallback {
        void onResult();
    }

    /**
     * Shows a toast when the "stopped_download" count is above zero; onCreate runs before onResume
     * resets that count, so the toast sees the stored value. If the application is not ready and
     * nobody is authenticated, registration opens on top. firstResume lets the first onResume run
     * the subscription reload.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences preferences = getSharedPreferences("dropbox-sample", 0);
        int num = preferences.getInt("stopped_download", 0);
        if (num > 0) {
            ToastHelper.showToast(this, this.getString(R.string.downloading_stop_one), Toast.LENGTH_LONG);
        }

        Workarounds.applyWorkaroundToFixRelaunchingMainActivity(this);
        if(!ExamTestingEngineApplication.ready && !getBillingPrefs().getAuthenticated()) {
            navigationEnabled = false;
            RegisterActivity.launch(this);
        }
        firstResume = true;
    }

    boolean firstResume;

    /**
     * Resets per-resume state, replays work postponed while paused, then decides whether to
     * re-check the subscription. Three triggers can call reloadExamSession: the first resume of a
     * logged-in user, the one-shot "need_to_purchase" flag, and the resumePending flag left by
     * onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences preferences = getSharedPreferences("dropbox-sample", 0);
	    preferences.edit().putInt("stopped_download", 0).commit();
        // Lets showImportDialog prompt again during this resume.
        fullVersionPromptShown = false;
        paused = false;
        SharedPreferences pref =
                PreferenceManager.getDefaultSharedPreferences(this);
        boolean needuHide = pref.getBoolean("mNeedHide", false);
        if(needuHide) {
            pref.edit().putBoolean("mNeedHide", false).commit();
            finishImportFlow();
        }
        // A denial recorded by onRequestPermissionsResult becomes the settings dialog here and is
        // then forgotten.
        if (storagePermissionDenied) {
            ConfirmDialog.newInstance(14, ConfirmDialog.ButtonSet.YES_CANCEL, R.string.dialog_settings_title, R.string.dialog_settings_text).show(getSupportFragmentManager(), null);
        }
        storagePermissionDenied = false;
        PreferenceHelper.setBooleanPreference(this.getApplicationContext(), FeatureKey.IS_LEARNING_ENABLED, false);
        registerLifecycleObject(new SubscriptionStatusEvent());

        // Runs before updateMenu, so the menu is rebuilt after the Dropbox client is set up.
        if (dropboxLoginPending) {
            dropboxLoginPending = false;
            CloudPreferenceFragment.initDropboxClient(this);
        }
        updateMenu();
        navigationEnabled = true;
        boolean y = false;
        // When isSubscriptionTextUpdated is false, MainActivityDelayedRefreshTask is posted to run
        // after 2900 ms instead.
        if (isSubscriptionTextUpdated()) {
            if (getBillingPrefs().getAuthenticated()) {
                if (firstResume) {
                    firstResume = false;
                    reloadExamSession();
                    resumePending = false;
                    y = true;
                }
            }
        } else {
            postDelayedTask(new MainActivityDelayedRefreshTask(this), 2900);
        }
        // The flag is cleared before it is acted on, so it triggers at most one reload.
        if (getSharedPreferences("ExamResultsActivityNew", 0).getBoolean("need_to_purchase", false)) {
            getSharedPreferences("ExamResultsActivityNew", 0).edit().putBoolean("need_to_purchase", false).apply();
            if(isSubscriptionTextUpdated()) {
                reloadExamSession();
                resumePending = false;
                y = true;
            }
        }
        if (!y) navigationEnabled = true;
        // resumePending was set by onPause while navigationEnabled was true; navigationEnabled is
        // cleared before the reload, and the flag is reset.
        if (resumePending && isSubscriptionTextUpdated()) {
            navigationEnabled = false;
            reloadExamSession();
            resumePending = false;
        }

    }

    /**
     * Resets is_import_completed on every row of exam_library in one raw statement. Any failure is
     * rethrown unchecked, so a caller such as clearImportedExams stops there.
     */
    public void clearImportCompletedFlags() {
        try {
            this.getDatabaseHelper().getExamLibraryDao().getDao().updateRaw("UPDATE exam_library SET is_import_completed = 0");
        } catch (Exception ex) {
            throw new RuntimeException("UPDATE query failed.", ex);
        }
    }

    /**
     * Same effect as setPendingCallback(null): it drops the stored callback, refreshes the status,
     * and starts a plain purchase only if the subscription is inactive.
     */
    public void reloadExamSession() {
        pendingCallback2 = null;
        refreshSubscriptionStatus();
        if (!isSubscriptionActive2()) {
            navigationEnabled = false;
            clearPendingCallback();
            purchaseSubscription(0);
            resumePending = false;
        }
    }

    /**
     * Set by onPause and by the request code 12, 8, 10 or 7 results; consumed by onResume.
     */
    boolean resumePending = false;

    /**
     * Marks the activity as paused for ImportCallback, stores the login state for request code 11,
     * and sets resumePending only if nothing here has cleared navigationEnabled.
     */
    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        wasLoggedIn = getBillingPrefs().getAuthenticated();
        if (navigationEnabled) {
            resumePending = true;
        }
    }

    /**
     * Drops any unhandled purchase request so that a new instance starts without it.
     */
    @Override
    public void onDestroy() {
        SharedPreferences pref =
                getSharedPreferences("ExamResultsActivityNew", 0);
        pref.edit().putBoolean("need_to_purchase", false).apply();
        super.onDestroy();
    }

    /**
     * Brings the toggle icon in line with the drawer's restored open state.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        views.drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * An open drawer takes the back press before the activity handles it.
     */
    @Override
    public void onBackPressed() {
        if (views.drawer.isDrawerOpen(views.navigationView)) {
            views.drawer.closeDrawer(views.navigationView);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Lets the toggle open or close the drawer from the home button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (views.drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles the remaining result codes with a switch. Request code 12 has no break, so after its
     * own handling control continues into the code 8 checks.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // After RESULT_OK, starts the Google Drive download with the static driveId and
            // account.
            case 2: {
                if (resultCode == RESULT_OK) {
                    navigationEnabled = false;
                    DownloadExamFileActivity.startGoogleDriveImport(this, pendingExamId, driveId, MainActivity.getSignInAccount(), false);
                }
                break;
            }

            // Feedback results show a sent or failed toast; any other result code shows nothing.
            case 111101: {
                if (resultCode == android.app.Activity.RESULT_CANCELED) {
                    ToastHelper.showToast(this, R.string.notification_feedbackSendingFailed, Toast.LENGTH_SHORT);
                } else if (resultCode == android.app.Activity.RESULT_OK) {
                    ToastHelper.showToast(this, R.string.notification_feedbackSent, Toast.LENGTH_SHORT);
                }
                break;
            }
            // Stores the Google Drive login flag and the account email; this reads
            // getSignInAccount() and needs it to be set.
            case 1: {


                if (resultCode == MainActivity.RESULT_OK) {
                    SharedPreferences myprefs = PreferenceManager.getDefaultSharedPreferences(this);
                    SharedPreferences.Editor editor = myprefs.edit();
                    editor.putBoolean(getString(R.string.preferenceKey_Cloud_googledriveLogin), true);
                    editor.putString(getString(R.string.preferenceKey_Cloud_googledriveLogin_email), MainActivity.getSignInAccount().getEmail());
                    editor.commit();
                }
                break;
            }

            // wasLoggedIn was saved in onPause. Example: logged out before, now logged in with an
            // active subscription and a RESULT_CANCELED result, so the import prompt is offered.
            // Whenever the subscription is active, imported library items are archived.
            case 11: {
                boolean isLogin = getBillingPrefs().getAuthenticated();
                boolean isSubscibed = getBillingPrefs().isSubscriptionActive();
                boolean isActive = isLogin && isSubscibed;
                if (!wasLoggedIn && isActive) {
                    if (resultCode == Activity.RESULT_CANCELED) {
                        showImportDialog();
                    }
                }
                if (isActive) {
                    getDatabaseHelper().getExamLibraryDao().archiveImportedItems(getDatabaseHelper());
                }
                break;
            }
            // Cancelled while authenticated: the first fragment is notified and the pager data
            // refreshed. Cancelled while logged out: registration opens.
            case 12: {
                if (resultCode == Activity.RESULT_CANCELED) {
                    if (getBillingPrefs().getAuthenticated()) {
                        if(examPagerAdapter != null) {
                            examPagerAdapter.notifyFirstFragment();
                            try {
                                examPagerAdapter.notifyDataSetChanged();
                                examPagerAdapter.setFragmentsVisible(true);
                            } catch (Exception ignore) {}
                        }
                    } else {
                        navigationEnabled = false;
                        RegisterActivity.launch(this);
                    }
                }
            }
            case 8:
                boolean isSubs = getBillingPrefs().getAuthenticated() && getBillingPrefs().isSubscriptionActive();
                if(resultCode == android.app.Activity.RESULT_OK && isSubs) {
                    showImportDialog();
                }
                if (isSubs) {
                    getDatabaseHelper().getExamLibraryDao().archiveImportedItems(getDatabaseHelper());
                }
                break;
            // Stores the same login data as code 1, then opens the Google Drive screen for
            // pendingExamId.
            case 4:
                if(resultCode == RESULT_OK) {
                    SharedPreferences myprefs = PreferenceManager.getDefaultSharedPreferences(this);
                    SharedPreferences.Editor editor = myprefs.edit();
                    editor.putBoolean(getString(R.string.preferenceKey_Cloud_googledriveLogin), true);
                    editor.putString(getString(R.string.preferenceKey_Cloud_googledriveLogin_email), MainActivity.getSignInAccount().getEmail());
                    editor.commit();

                    navigationEnabled = false;
                    GoogleDriveExamActivity.start(this, pendingExamId);
                }
            break;

            // Releases a stored callback after 500 ms through MainActivityReleaseTask; nothing
            // happens when there is none.
            case 18:
                if (pendingCallback2 != null) {
                    postDelayedTask(new MainActivityReleaseTask(this), 500);
                }
                break;
        }
    }

    /**
     * Answers the storage request from requestStoragePermission. Each permission name containing
     * WRITE_EXTERNAL_STORAGE is checked: granted opens the local file picker for localFileTarget,
     * and denied sets the flag that onResume turns into the settings dialog. Empty arrays leave
     * everything unchanged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                for (int i = 0; i < permissions.length; i++) {
                    if (permissions[i].contains("WRITE_EXTERNAL_STORAGE")) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            navigationEnabled = false;
                            LocalFilesActivity.launchForItem(MainActivity.this, localFileTarget);
                        }
                        if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            storagePermissionDenied = true;
                        }
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * A subscription change only needs the menu rebuilt.
     */
    @Override
    protected void onSubscriptionChanged() {
        updateMenu();
    }

    /**
     * Only page selection matters; the other pager callbacks are empty.
     */
    @Override
    public void onPageScrollStateChanged(int position) {}

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {}

}
