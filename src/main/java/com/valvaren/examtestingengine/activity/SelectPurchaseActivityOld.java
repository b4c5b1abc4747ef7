/*
 * Shows four subscription plans, hiding any plan whose visibility extra is false, with prices read
 * from default shared preferences or a string resource. The plain back button is hidden and the
 * arrow button closes the screen; each of the four purchase buttons gets its own listener. A
 * static launching flag is set by launch and cleared only in onPause, so only one start is in
 * flight at a time. onActivityResult hands a successful request-8 result back to the caller.
 */
package com.valvaren.examtestingengine.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrivio.util.viewinjector.InjectView;
import com.welritix.utilsdk.view.ToastHelper;
import com.valvaren.examtestingengine.R;

public class SelectPurchaseActivityOld extends SubscriptionBillingActivity {

    long lastAccess = 0;
    /**
     * Holder returned by getInjectionTarget. Each field is tagged with its view id, and setupViews
     * uses the fields without null checks.
     */
    private static class SelectPurchaseOldViews {

        @InjectView(R.id.btn_back_arrow)
        private ImageButton backArrowButton;

        @InjectView(R.id.btn_back)
        private Button backButton;

        @InjectView(R.id.top_title)
        private TextView titleText;

        @InjectView(R.id.btn_purchase_1)
        private Button purchase1Button;

        @InjectView(R.id.btn_purchase_2)
        private Button purchase2Button;

        @InjectView(R.id.btn_purchase_3)
        private Button purchase3Button;

        @InjectView(R.id.btn_purchase_4)
        private Button purchase4Button;

        @InjectView(R.id.price_1)
        private TextView price1Text;

        @InjectView(R.id.price_2)
        private TextView price2Text;

        @InjectView(R.id.price_3)
        private TextView price3Text;

        @InjectView(R.id.price_4)
        private TextView price4Text;

        @InjectView(R.id.subscription_part_1)
        private RelativeLayout part1Layout;

        @InjectView(R.id.subscription_part_2)
        private RelativeLayout part2Layout;

        @InjectView(R.id.subscription_part_3)
        private RelativeLayout part3Layout;

        @InjectView(R.id.subscription_part_4)
        private RelativeLayout part4Layout;

    }

    /**
     * Rebuilding the options menu is the only reaction to a subscription change; prices shown in
     * setupViews stay as drawn.
     */
    private void reloadBilling(){
        supportInvalidateOptionsMenu();
    }

    @Override
    protected void onSubscriptionChanged() {
        reloadBilling();
    }

    /**
     * Extra keys written by launch and read by setupViews; they are the same strings
     * SelectPurchaseActivity uses.
     */
    private static String part1VisibleKey = "is_part_1_visible";
    private static String part2VisibleKey = "is_part_2_visible";
    private static String part3VisibleKey = "is_part_3_visible";
    private static String part4VisibleKey = "is_part_4_visible";

    private final SelectPurchaseOldViews views = new SelectPurchaseOldViews();

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 8, OK is passed to the caller and the screen closes. Other results set
        // RESULT_CANCELED, and only result code 1 also closes the screen. Request 111101 shows a
        // toast, and other request codes are ignored.
        switch(requestCode){
            case 8:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    setResult(RESULT_CANCELED);
                    if (resultCode == 1) finish();
                }
                break;
            case 111101:
                if (resultCode == RESULT_CANCELED) //Send feedback failed
                    ToastHelper.showToast(this, R.string.notification_feedbackSendingFailed, Toast.LENGTH_SHORT);
                else if (resultCode == Activity.RESULT_OK)    //Send feedback completed
                    ToastHelper.showToast(this, R.string.notification_feedbackSent, Toast.LENGTH_SHORT);
                break;
        }
    }

    @Override
    protected Object getInjectionTarget() {
        return views;
    }

    @Override
    protected void setupViews() {
        // A plan is hidden only when its extra is present and false; an intent without the extras
        // shows all four plans.
        if(getIntent().hasExtra(part1VisibleKey)&&!getIntent().getBooleanExtra(part1VisibleKey, false))
            views.part1Layout.setVisibility(View.GONE);
        if(getIntent().hasExtra(part2VisibleKey)&&!getIntent().getBooleanExtra(part2VisibleKey,false))
            views.part2Layout.setVisibility(View.GONE);
        if(getIntent().hasExtra(part3VisibleKey)&&!getIntent().getBooleanExtra(part3VisibleKey,false))
            views.part3Layout.setVisibility(View.GONE);
        if(getIntent().hasExtra(part4VisibleKey)&&!getIntent().getBooleanExtra(part4VisibleKey,false))
            views.part4Layout.setVisibility(View.GONE);
        // Going back is left to the arrow button, whose listener receives this activity.
        views.backButton.setVisibility(View.GONE);
        views.backArrowButton.setOnClickListener(new CloseSelectPurchaseOldListener(this));
        views.titleText.setText(R.string.title_subscription);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Prices come from the per-plan preference keys once cached; until then the resource
        // fallback is shown.
        views.price1Text.setText(prefs.getString("inapp_vumingo1m",getResources().getString(R.string.subscription_text_part1_price)));
        views.price2Text.setText(prefs.getString("inapp_vumingo3m",getResources().getString(R.string.subscription_text_part1_price)));
        views.price3Text.setText(prefs.getString("inapp_vumingo6m",getResources().getString(R.string.subscription_text_part1_price)));
        views.price4Text.setText(prefs.getString("inapp_vumingo12m",getResources().getString(R.string.subscription_text_part1_price)));
        views.purchase1Button.setOnClickListener(new Purchase1MonthOldListener(this));
        views.purchase2Button.setOnClickListener(new Purchase3MonthOldListener(this));
        views.purchase3Button.setOnClickListener(new SelectPurchaseFirstOptionListener(this));
        views.purchase4Button.setOnClickListener(new SelectPurchaseSecondOptionListener(this));
    }

    @Override
    protected void afterViewsSetup() {

    }

    /**
     * No count of blocked calls is kept here, so once set, launch does nothing until this screen's
     * onPause runs.
     */
    private static boolean launching = false;

    public static void launch(final Activity activity,boolean isPart1Visible,
                                                    boolean isPart2Visible,
                                                    boolean isPart3Visible,
                                                    boolean isPart4Visible){
        // Starts this screen for a result under request code 18, which the calling activity
        // receives, and sets the flag first so a second call in between is dropped.
        if(!launching) {

            launching = true;
            final Intent intent = new Intent(activity, SelectPurchaseActivityOld.class);
            intent.putExtra(part1VisibleKey, isPart1Visible);
            intent.putExtra(part2VisibleKey, isPart2Visible);
            intent.putExtra(part3VisibleKey, isPart3Visible);
            intent.putExtra(part4VisibleKey, isPart4Visible);
            activity.startActivityForResult(intent,18);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow closes this screen; super still runs and its result is returned.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause(){
        super.onPause();
        // The only place the flag is cleared: without a pause of this screen, every later launch
        // call is ignored.
        launching = false;
    }

    @Override
    protected void configureActionBar(android.support.v7.app.ActionBar actionBar){
        // Its clicks reach onOptionsItemSelected as android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.btn_back_top_small);
    }

    @Override
    protected int getLayoutId(){return R.layout.activity_select_purchase_old;}

}
