/*
 * Shows the account screen: the signed-in email, the subscription start and end dates, and login,
 * logout and purchase buttons whose visibility follows the stored billing state.
 * refreshSubscriptionState is the one place that rebuilds these views; setupViews,
 * onSubscriptionChanged and the logout handler all call it. When isSubscriptionActive2 is true but
 * the stored billing preferences are not active, onSubscriptionChanged shows a loading dialog and
 * schedules AccountDismissTask. Logging out wipes local exam data and opens login with request
 * code 8, and cancelling that login sends the user on to registration. The static isShowing flag
 * stops launch from stacking copies.
 */
package com.valvaren.examtestingengine.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrivio.util.viewinjector.InjectView;
import com.welritix.utilsdk.view.ToastHelper;
import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.activity.account.LoginActivity;
import com.valvaren.examtestingengine.activity.account.RegisterActivity;

import java.util.List;

import unnamed.ConfirmDialog;
import unnamed.ConfirmationResult;
import unnamed.FormatUtil;
import unnamed.LoggedOutEvent;
import com.squareup.otto.Subscribe;

public class AccountActivity
extends SubscriptionBillingActivity {
    /**
     * Set when onSubscriptionChanged opens the loading dialog. While it is true,
     * refreshSubscriptionState does not dismiss that dialog at its start.
     */
    boolean isLoading;
    ProgressDialog progressDialog;
    private final ViewHolder views = new ViewHolder();
    private static boolean isShowing = false;

    /**
     * First resets to a neutral state: both date containers hidden (8 is View.GONE), the passed
     * color and the default label. showPurchase starts false and can become true only in the
     * logged-in branch.
     */
    private void refreshSubscriptionState() {
        boolean loggedIn = this.getBillingPrefs().getAuthenticated();
        if (!this.isLoading && this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        if (this.views.loginButton != null) {
            if (this.views.startDateContainer != null) {
                this.views.startDateContainer.setVisibility(8);
            }
            if (this.views.subscriptionContainer != null) {
                this.views.subscriptionContainer.setVisibility(8);
            }
            this.views.subscriptionText.setSelected(false);
            this.views.subscriptionText.setTextColor(this.getResources().getColor(R.color.examResults_passed));
            this.views.subscriptionLabel.setText(this.getString(R.string.about_subscription_title));
            boolean showPurchase = false;
            if (loggedIn) {
                this.views.licenseText.setText(this.getBillingPrefs().getUserEmail());
                this.views.expiryText.setText(FormatUtil.formatRussianDate(this, this.getBillingPrefs().getSubscriptionEndDateTime()));
                this.views.licenseText.setSelected(true);
                this.views.loginButton.setVisibility(8);
                this.views.logoutButton.setVisibility(0);
                // The stored end time picks the branch. A positive end time with active
                // preferences shows dates; anything else is treated as having no usable
                // subscription.
                long l = this.getBillingPrefs().getSubscriptionEndDateTime();
                long l2 = this.getBillingPrefs().getSubscriptionStartDateTime();
                if (this.views.subscriptionText != null) {
                    // For example, if the end time is yesterday and the preferences say active,
                    // the text turns the failed color, shows the ended string, and showPurchase
                    // becomes true. With an end time next month, it shows the end date in green
                    // and hides purchase.
                    if (l > 0L && this.getBillingPrefs().isSubscriptionActive()) {
                        // The start-date row appears only when a start time above 0 was stored.
                        if (this.views.startDateContainer != null && l2 > 0L) {
                            TextView startText = this.views.startDateText;
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append("");
                            stringBuilder.append(FormatUtil.formatRussianDate(this.getApplicationContext(), l2));
                            startText.setText(stringBuilder.toString());
                            this.views.startDateContainer.setVisibility(0);
                        }
                        if (l <= System.currentTimeMillis()) {
                            this.views.subscriptionText.setTextColor(this.getResources().getColor(R.color.examResults_failed));
                            this.views.subscriptionText.setText(this.getString(R.string.about_subscription_end));
                            showPurchase = true;
                        } else {
                            TextView endText = this.views.subscriptionText;
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append("");
                            stringBuilder.append(FormatUtil.formatRussianDate(this.getApplicationContext(), l));
                            endText.setText(stringBuilder.toString());
                            this.views.subscriptionText.setTextColor(this.getResources().getColor(R.color.examResults_green));
                            showPurchase = false;
                        }
                        if (this.views.subscriptionContainer != null) {
                            this.views.subscriptionContainer.setVisibility(0);
                        }
                        this.views.subscriptionText.setSelected(true);
                    } else {
                        this.views.subscriptionText.setTextColor(this.getResources().getColor(R.color.text_default));
                        // With no usable dates and isSubscriptionActive2 true, the text is N/A.
                        // Otherwise it shows the none string in orange, and the loading dialog is
                        // dismissed even while isLoading is set. Both paths set showPurchase.
                        if (this.isSubscriptionActive2()) {
                            this.views.subscriptionText.setText("N/A");
                        } else {
                            this.views.subscriptionText.setText(this.getString(R.string.about_subscription_none));
                            this.views.subscriptionText.setTextColor(this.getResources().getColor(R.color.examResults_orange));
                            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                                this.progressDialog.dismiss();
                            }
                        }
                        this.views.subscriptionLabel.setText(this.getString(R.string.txt_expiration));
                        if (this.views.subscriptionContainer != null) {
                            this.views.subscriptionContainer.setVisibility(0);
                        }
                        this.views.subscriptionText.setSelected(true);
                        showPurchase = true;
                    }
                }
            } else {
                // Logged out leaves showPurchase false, so the purchase button is hidden below.
                this.views.licenseText.setText(R.string.about_license_value);
                this.views.licenseText.setSelected(false);
                this.views.loginButton.setVisibility(0);
                this.views.logoutButton.setVisibility(8);
            }
            // If purchase is shown, login and logout get a transparent background; if it is
            // hidden, both get the gray button drawable.
            if (showPurchase) {
                this.views.purchaseButton.setVisibility(0);
                this.views.loginButton.setBackgroundColor(this.getResources().getColor(R.color.toolbar_transparent));
                this.views.logoutButton.setBackgroundColor(this.getResources().getColor(R.color.toolbar_transparent));
                this.views.purchaseButton.setOnClickListener(new AccountTabSelectListener(this));
            } else {
                this.views.purchaseButton.setVisibility(8);
                this.views.loginButton.setBackground(this.getResources().getDrawable(R.drawable.button_gray));
                this.views.logoutButton.setBackground(this.getResources().getDrawable(R.drawable.button_gray));
            }
            // Runs after the showPurchase choice and overrides it. While isSubscriptionActive2 is
            // true, the purchase button is hidden and both buttons are gray, whatever branch ran
            // above.
            if (this.isSubscriptionActive2()) {
                this.views.purchaseButton.setVisibility(8);
                this.views.loginButton.setBackground(this.getResources().getDrawable(R.drawable.button_gray));
                this.views.logoutButton.setBackground(this.getResources().getDrawable(R.drawable.button_gray));
            }
        }
    }

    /**
     * Each id list is gathered before the deletes that use it. The remaining exam ids are read
     * only after exams and imported items are removed, so category cleanup sees the reduced set.
     * Import flags are reset last.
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
     * Shows the loading dialog only when isSubscriptionActive2 is true but the stored preferences
     * are not yet active. Any dialog already up is dismissed first, so only one is held. The views
     * are refreshed in every case. On this path that refresh reaches the N/A branch with isLoading
     * set, so the new dialog stays up.
     */
    @Override
    protected void onSubscriptionChanged() {
        if (this.isSubscriptionActive2() && !this.getBillingPrefs().isSubscriptionActive()) {
            this.isLoading = true;
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            this.progressDialog = ProgressDialog.show(this, "", this.getResources().getString(R.string.loading_title), true);
            // Give the subscription state a few seconds to arrive before dismissing
            new Handler().postDelayed(new AccountDismissTask(this), 5000L);
        }
        this.refreshSubscriptionState();
    }

    @Override
    protected void configureActionBar(ActionBar a2) {
        a2.setDisplayHomeAsUpEnabled(true);
        a2.setHomeAsUpIndicator(R.drawable.btn_back_top_small);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account;
    }

    @Override
    protected Object getInjectionTarget() {
        return this.views;
    }

    @Override
    protected void setupViews() {
        ImageView imageView;
        // n is the width in pixels and n2 the height in dp. n3 is the image height in pixels,
        // scaled as 420 per 540 of width, and n4 is the dp left after 450 dp of content.
        float f2 = this.getResources().getDisplayMetrics().density;
        int n = this.getResources().getDisplayMetrics().widthPixels;
        int n2 = (int)((float)this.getResources().getDisplayMetrics().heightPixels / f2);
        int n3 = n * 420 / 540;
        int n4 = n2 - 450;
        // Show the bottom image only when enough vertical space is left
        if (n4 + 60 > (float)n3 / f2) {
            ViewGroup.LayoutParams layoutParams = this.views.bottomImage.getLayoutParams();
            // The image height is the smaller of n3 and the free space in pixels. With density 2
            // and 1080x1920 px: n2 = 960, n3 = 840, n4 = 510. The test 570 > 420 passes and 1020
            // >= 840, so the height is 840. At 1080x1500 px, n4 = 300 and 360 is not above 420, so
            // the image is hidden.
            float f3 = n4;
            float f4 = f3 * f2;
            if (f4 >= (float)n3) {
                layoutParams.height = n3;
                imageView = this.views.bottomImage;
                imageView.setLayoutParams(layoutParams);
            } else {
                layoutParams.height = (int)f4;
                imageView = this.views.bottomImage;
                imageView.setLayoutParams(layoutParams);
            }
        } else {
            this.views.bottomImage.setVisibility(8);
        }
        this.views.titleText.setText(R.string.title_account);
        this.views.backButton.setVisibility(8);
        this.views.backArrowButton.setOnClickListener(new AccountCloseClickListener(this));
        this.refreshSubscriptionState();
        this.views.loginButton.setOnClickListener(new AccountLoginClickListener(this));
        this.views.logoutButton.setOnClickListener(new AccountLogoutClickListener(this));
    }

    /**
     * Sets is_import_completed to 0 on every exam_library row with _id above 1 and leaves row 1
     * untouched. Any failure is rethrown as an unchecked exception.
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
     * Request 8 is the login opened after logout. OK passes RESULT_OK up and closes, and cancel
     * (0) opens registration and closes. Any other result sets RESULT_CANCELED, and only result 1
     * also closes. Request 111101 shows a toast for feedback sent (-1) or failed (0). Other
     * request codes are ignored.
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
        if (n2 == 0) {
            RegisterActivity.launch(this);
            this.finish();
            return;
        }
        this.setResult(0);
        if (n2 == 1) {
            this.finish();
        }
    }

    /**
     * This is a bus event, delivered only while the screen is resumed, since BaseActivity
     * registers in onResume. Only dialog 1 answered YES logs out: it clears authentication, wipes
     * local data, resyncs subscription state, posts LoggedOutEvent, refreshes the views and opens
     * login with request 8.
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
            this.refreshSubscriptionState();
            this.setResult(-1);
            LoginActivity.launchWelcomeStyle(this, 8, true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Home finishes the screen, but the item still goes to the superclass.
        if (menuItem.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared on pause so that launch can open the screen again once it has left the
        // foreground.
        isShowing = false;
    }

    /**
     * Starts the screen for a result with request code 12; skipped while isShowing is set.
     */
    public static void launch(Activity activity) {
        if (!isShowing) {
            isShowing = true;
            Intent intent = new Intent(activity, AccountActivity.class);
            activity.startActivityForResult(intent, 12);
        }
    }

    @Override
    protected void afterViewsSetup() {
    }

    /**
     * ViewInjector fills these fields from the ids during BaseActivity.onCreate, before
     * setupViews. refreshSubscriptionState does nothing while loginButton is null and skips either
     * container when it is null.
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
        @InjectView(R.id.btn_login)
        private Button loginButton;
        @InjectView(R.id.btn_purchase)
        private Button purchaseButton;
        @InjectView(R.id.btn_logout)
        private Button logoutButton;
        @InjectView(R.id.txt_subscription_value)
        private TextView subscriptionText;
        @InjectView(R.id.txt_subscription)
        private TextView subscriptionLabel;
        @InjectView(R.id.container_subscription)
        private RelativeLayout subscriptionContainer;
        @InjectView(R.id.txt_about_license_value)
        private TextView licenseText;
        @InjectView(R.id.txt_about_exp_value)
        private TextView expiryText;
        @InjectView(R.id.txt_start_subscription_value)
        private TextView startDateText;
        @InjectView(R.id.container_start_subscription)
        private RelativeLayout startDateContainer;
    }

}
