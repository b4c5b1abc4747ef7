/*
 * Shows the About screen: the app version, the license state, web and support links, and a bottom
 * image sized to the free screen height. BaseActivity.onCreate fills the ViewHolder fields before
 * setupViews runs, and setupViews then wires the click listeners and fills the license views. The
 * static isShowing flag is set in launch and cleared in onPause, so a second launch cannot stack
 * another copy. Confirming logout dialog 1 wipes local exam data, posts a LoggedOutEvent and opens
 * login with request code 8. onActivityResult uses the result of that request to decide whether
 * this screen closes.
 */
package com.valvaren.examtestingengine.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrivio.util.viewinjector.InjectView;
import com.welritix.utilsdk.view.ToastHelper;
import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.activity.account.LoginActivity;

import java.util.List;

import unnamed.AppInfo;
import unnamed.ConfirmDialog;
import unnamed.ConfirmationResult;
import unnamed.LoggedOutEvent;
import com.squareup.otto.Subscribe;

public class AboutActivity
extends SubscriptionBillingActivity {
    /**
     * Shared by every instance. It is set by launch and cleared only in onPause, so a launch
     * request while the screen is already up is dropped.
     */
    private static boolean isShowing = false;
    private final ViewHolder views = new ViewHolder();

    /**
     * A null loginButton means the views are not injected yet, so nothing is touched. When logged
     * in, the stored user email is shown; otherwise the default license string. In either branch
     * both the login and logout buttons end up hidden (8 is View.GONE).
     */
    private void updateLicenseViews() {
        boolean loggedIn = this.getBillingPrefs().getAuthenticated();
        if (this.views.loginButton != null) {
            if (loggedIn) {
                this.views.licenseText.setText(this.getBillingPrefs().getUserEmail());
                this.views.licenseText.setSelected(true);
                this.views.loginButton.setVisibility(8);
                this.views.logoutButton.setVisibility(8);
                return;
            }
            this.views.licenseText.setText(R.string.about_license_value);
            this.views.licenseText.setSelected(false);
            this.views.loginButton.setVisibility(8);
            this.views.logoutButton.setVisibility(8);
        }
    }

    /**
     * Each id list is collected before the deletes that depend on it. Exam ids come from the
     * completed-library query. The remaining exam ids are read only after exams and imported items
     * are gone, so category cleanup sees the reduced set. Import flags are reset last.
     */
    private void resetExamData() {
        List<Long> sessionIds = this.getDatabaseHelper().getExamLibraryDao().findCompletedIds(false);
        List<Long> examIds = this.getDatabaseHelper().getExamDao().findIdsFor(sessionIds);
        this.getDatabaseHelper().getExamDao().deleteByIds(examIds);
        this.getDatabaseHelper().getSessionDao().deleteSessionsForExams(examIds);
        this.getDatabaseHelper().getSessionDao().deleteGuestSessions();
        this.getDatabaseHelper().getExamLibraryDao().removeImportedItems(this.getDatabaseHelper());
        List<Long> libraryIds = this.getDatabaseHelper().getExamDao().findRemainingIds();
        this.getDatabaseHelper().getCategoryDao().deleteUnreferenced(libraryIds);
        this.getDatabaseHelper().getSessionDao().deleteOrphanedSessions();
        this.resetImportFlags();
    }

    /**
     * Starts the screen for a result with request code 12, unless isShowing is already set.
     */
    public static void launch(Activity activity) {
        if (!isShowing) {
            isShowing = true;
            Intent intent = new Intent(activity, AboutActivity.class);
            activity.startActivityForResult(intent, 12);
        }
    }

    @Override
    protected void onSubscriptionChanged() {
        this.updateLicenseViews();
    }

    @Override
    protected void configureActionBar(ActionBar a2) {
        a2.setDisplayHomeAsUpEnabled(true);
        a2.setHomeAsUpIndicator(R.drawable.btn_back_top_small);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_old;
    }

    @Override
    protected Object getInjectionTarget() {
        return this.views;
    }

    @Override
    protected void setupViews() {
        ImageView imageView;
        // The sizes mix units. n is the width in pixels and n2 is the height in dp. n3 is the
        // image height in pixels, scaled as 320 per 540 of width. n4 is the height in dp left
        // after 520 dp of content.
        float f = this.getResources().getDisplayMetrics().density;
        int n = this.getResources().getDisplayMetrics().widthPixels;
        int n2 = (int)((float)this.getResources().getDisplayMetrics().heightPixels / f);
        int n3 = n * 320 / 540;
        int n4 = n2 - 520;
        // Show the bottom image only when enough vertical space is left
        if (n4 + 50 > (float)n3 / f) {
            ViewGroup.LayoutParams layoutParams = this.views.bottomImage.getLayoutParams();
            // The height becomes the smaller of n3 and the free space in pixels. With density 2
            // and a 1080x1600 px screen: n2 = 800, n3 = 640, n4 = 280. The test 330 > 320 passes,
            // and 280*2 = 560 < 640, so the image is 560 px high. At 1080x1920 px, n4 = 440 and
            // the image gets the full 640.
            float f2 = n4;
            float f3 = f2 * f;
            if (f3 >= (float)n3) {
                layoutParams.height = n3;
                imageView = this.views.bottomImage;
                imageView.setLayoutParams(layoutParams);
            } else {
                layoutParams.height = (int)f3;
                imageView = this.views.bottomImage;
                imageView.setLayoutParams(layoutParams);
            }
        } else {
            this.views.bottomImage.setVisibility(8);
        }
        this.views.titleText.setText(R.string.title_about);
        this.getString(R.string.appName);
        String string = AppInfo.getVersionName(this);
        TextView textView = this.views.versionText;
        // Appends " v" and the version name to whatever text the layout already holds.
        StringBuilder stringBuilder = new StringBuilder()
                .append(this.views.versionText.getText()).append(" v");
        stringBuilder.append(string);
        textView.setText(stringBuilder.toString());
        this.views.webText.setMovementMethod(LinkMovementMethod.getInstance());
        this.views.emailText.setMovementMethod(LinkMovementMethod.getInstance());
        this.views.webText.setOnClickListener(new AboutWebClickListener(this));
        this.views.backButton.setVisibility(8);
        this.views.backArrowButton.setOnClickListener(new CloseAboutListener(this));
        this.views.emailText.setOnClickListener(new AboutSupportClickListener(this));
        this.updateLicenseViews();
        this.views.loginButton.setOnClickListener(new AboutLoginClickListener(this));
        this.views.logoutButton.setOnClickListener(new AboutLogoutClickListener(this));
    }

    /**
     * Marks every exam_library row with _id above 1 as not imported and leaves row 1 alone. Any
     * failure is rethrown unchecked, so resetExamData stops at that point.
     */
    public void resetImportFlags() {
        try {
            this.getDatabaseHelper().getStatusDao().getDao().updateRaw("UPDATE exam_library SET is_import_completed = 0 where _id > 1");
            return;
        }
        catch (Exception exception) {
            throw new RuntimeException("UPDATE query failed.", exception);
        }
    }

    /**
     * Request 8 is the login screen opened after logout. OK passes RESULT_OK up and closes. Any
     * other result sets RESULT_CANCELED, and only result 1 (RESULT_FIRST_USER) also closes.
     * Request 111101 only shows a toast for feedback sent (-1) or failed (0). Other request codes
     * are ignored.
     */
    @Override
    protected void onActivityResult(int n, int n2, Intent intent) {
        super.onActivityResult(n, n2, intent);
        if (n != 8) {
            if (n == 111101) {
                if (n2 == 0) {
                    ToastHelper.showToast(this, R.string.notification_feedbackSendingFailed, Toast.LENGTH_SHORT);
                    return;
                }
                if (n2 == -1) {
                    ToastHelper.showToast(this, R.string.notification_feedbackSent, Toast.LENGTH_SHORT);
                }
            }
            return;
        }
        if (n2 == -1) {
            this.setResult(-1);
            this.finish();
            return;
        }
        this.setResult(0);
        if (n2 == 1) {
            this.finish();
        }
    }

    /**
     * Delivered through the event bus, which BaseActivity registers only between onResume and
     * onPause. Only dialog 1 answered YES acts. It clears authentication, wipes local data,
     * resyncs subscription state, posts LoggedOutEvent, refreshes the views and opens login with
     * request 8.
     */
    @Subscribe
    public void onConfirmationDialogResultReceived(ConfirmationResult confirmationResult) {
        if (confirmationResult.getDialogId() != 1) {
            return;
        }
        if (confirmationResult.getAnswer() == ConfirmDialog.DialogAnswer.YES) {
            this.getBillingPrefs().setAuthenticated(false);
            this.resetExamData();
            this.syncSubscriptionState();
            this.registerLifecycleObject(new LoggedOutEvent());
            this.updateLicenseViews();
            this.setResult(-1);
            LoginActivity.launchWelcomeStyle(this, 8, true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Home finishes the screen, but the item is still passed to the superclass.
        if (menuItem.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag here, not in onDestroy, lets launch open the screen again once it
        // leaves the foreground.
        isShowing = false;
    }

    @Override
    protected void afterViewsSetup() {
    }

    /**
     * ViewInjector fills these fields from the listed ids when BaseActivity.onCreate gets this
     * holder from getInjectionTarget.
     */
    private static class ViewHolder {
        @InjectView(R.id.bottomLayout)
        private ImageView bottomImage;
        @InjectView(R.id.btn_back)
        private Button backButton;
        @InjectView(R.id.btn_back_arrow)
        private ImageButton backArrowButton;
        @InjectView(R.id.top_title)
        private TextView titleText;
        @InjectView(R.id.txt_about_version)
        private TextView versionText;
        @InjectView(R.id.txt_about_license_value)
        private TextView licenseText;
        @InjectView(R.id.txt_about_web_value)
        private TextView webText;
        @InjectView(R.id.txt_about_email_value)
        private TextView emailText;
        @InjectView(R.id.btn_login)
        private Button loginButton;
        @InjectView(R.id.btn_logout)
        private Button logoutButton;
    }
}
