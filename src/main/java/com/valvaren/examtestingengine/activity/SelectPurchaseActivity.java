/*
 * Shows four subscription plans and fills each with a price from default shared preferences, or
 * from a string resource when no price is cached. setupViews hides any plan whose visibility extra
 * is false. It works out a per-month price and a rounded savings percentage from cached micro-unit
 * amounts, sets one purchase listener per button, and updates a stored counter shown in
 * countWeekly. The static launching flag ties launch, setupViews and onPause together: launch sets
 * it so that repeated calls start only one screen, and the other two clear it. A successful
 * request-8 result is handed back to the caller through setResult.
 */
package com.valvaren.examtestingengine.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrivio.util.viewinjector.InjectView;
import com.welritix.utilsdk.view.ToastHelper;
import com.valvaren.examtestingengine.R;

import java.util.Random;

public class SelectPurchaseActivity extends SubscriptionBillingActivity {

    /**
     * Shared by every caller of launch. It is true from the moment an intent is sent until this
     * screen's setupViews or onPause runs, and during that time launch only counts calls.
     */
    private static boolean launching = false;
    /**
     * Extra keys that carry the four visibility flags from launch to setupViews; both sides read
     * these same fields.
     */
    private static String part1VisibleKey = "is_part_1_visible";
    private static String part2VisibleKey = "is_part_2_visible";
    private static String part3VisibleKey = "is_part_3_visible";
    private static String part4VisibleKey = "is_part_4_visible";
    long lastAccess = 0;
    /**
     * Counts calls to launch made while launching is true. The fourth such call clears both
     * launchCount and launching, so the fifth call starts the screen again even if neither
     * setupViews nor onPause has run.
     */
    private static int launchCount = 0;
    /**
     * Holder returned by getInjectionTarget. Each field is tagged with its view id, and setupViews
     * uses the fields without null checks.
     */
    private static class SelectPurchaseViews {


        @InjectView(R.id.btn_back)
        private ImageButton backButton;

        @InjectView(R.id.btn_purchase_1)
        private ImageButton purchase1Button;

        @InjectView(R.id.btn_purchase_2)
        private ImageButton purchase2Button;

        @InjectView(R.id.btn_purchase_3)
        private ImageButton purchase3Button;

        @InjectView(R.id.count_weekly)
        private TextView countWeekly;

        @InjectView(R.id.btn_purchase_4)
        private ImageButton purchase4Button;

        @InjectView(R.id.price_1)
        private TextView price1Text;

        @InjectView(R.id.price_2)
        private TextView price2Text;

        @InjectView(R.id.price_3)
        private TextView price3Text;

        @InjectView(R.id.price_4)
        private TextView price4Text;
        @InjectView(R.id.earn_purchase_4)
        private TextView earnPurchase4Text;
        @InjectView(R.id.earn_purchase_2)
        private TextView earnPurchase2Text;
        @InjectView(R.id.earn_purchase_3)
        private TextView earnPurchase3Text;

        @InjectView(R.id.monthly_purchase_1)
        private TextView monthly1Text;

        @InjectView(R.id.monthly_purchase_2)
        private TextView monthly2Text;

        @InjectView(R.id.monthly_purchase_3)
        private TextView monthly3Text;

        @InjectView(R.id.monthly_purchase_4)
        private TextView monthly4Text;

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
     * Rebuilding the options menu is the whole reaction to a subscription change; the prices and
     * counter drawn in setupViews are not redrawn.
     */
    private void reloadBilling(){
        supportInvalidateOptionsMenu();
    }

    @Override
    protected void onSubscriptionChanged() {
        reloadBilling();
    }

    private final SelectPurchaseViews views = new SelectPurchaseViews();

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 8, an OK result is passed on to whoever started this screen and the screen
        // closes. Any other result marks this screen cancelled; result code 1 also closes it,
        // while other codes leave it open for another choice. Request 111101 only shows a toast,
        // and all other request codes are ignored.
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
        // A plan is hidden only when its extra is present and false, so an intent without the
        // extras shows all four plans.
        if(getIntent().hasExtra(part1VisibleKey)&&!getIntent().getBooleanExtra(part1VisibleKey, false))
            views.part1Layout.setVisibility(View.GONE);
        if(getIntent().hasExtra(part2VisibleKey)&&!getIntent().getBooleanExtra(part2VisibleKey,false))
            views.part2Layout.setVisibility(View.GONE);
        if(getIntent().hasExtra(part3VisibleKey)&&!getIntent().getBooleanExtra(part3VisibleKey,false))
            views.part3Layout.setVisibility(View.GONE);
        if(getIntent().hasExtra(part4VisibleKey)&&!getIntent().getBooleanExtra(part4VisibleKey,false))
            views.part4Layout.setVisibility(View.GONE);
        views.backButton.setOnClickListener(new CloseSelectPurchaseListener(this));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Display prices are read per plan length from preference keys, with string resources used
        // until a price has been cached.
        views.price1Text.setText(prefs.getString("inapp_vumingo1m",getResources().getString(R.string.subscription_text_part1_price)));
        views.price2Text.setText(prefs.getString("inapp_vumingo3m",getResources().getString(R.string.subscription_text_part2_price)));
        views.price3Text.setText(prefs.getString("inapp_vumingo6m",getResources().getString(R.string.subscription_text_part3_price)));
        views.price4Text.setText(prefs.getString("inapp_vumingo12m",getResources().getString(R.string.subscription_text_part4_price)));

        // Amounts are micro-units, one million per currency unit, parsed as long. A non-numeric
        // stored or resource value makes parseLong throw NumberFormatException out of setupViews.
        long month1Price = Long.parseLong(prefs.getString("inapp_price_amount_micros_vumingo1m", getResources().getString(R.string.subscription_text_part1_price_micros)));
        long month2Price = Long.parseLong(prefs.getString("inapp_price_amount_micros_vumingo3m", getResources().getString(R.string.subscription_text_part2_price_micros)));
        long month3Price = Long.parseLong(prefs.getString("inapp_price_amount_micros_vumingo6m", getResources().getString(R.string.subscription_text_part3_price_micros)));
        long month4Price = Long.parseLong(prefs.getString("inapp_price_amount_micros_vumingo12m", getResources().getString(R.string.subscription_text_part4_price_micros)));

        // The currency code is read only for the one-month plan and prefixes all four per-month
        // labels; without cached prices it is that of the fallback prices, USD.
        String currency = prefs.getString("inapp_price_currency_code_vumingo1m", "USD");
        // Each test runs on its own, but no mapped symbol equals a later code, so at most one
        // replacement happens. A code missing from the list is shown as the code itself; for
        // example, CHF gives CHF12.50.
        if(currency.equals("USD")) currency = "$";
        if(currency.equals("AUD")) currency = "$";
        if(currency.equals("EUR")) currency = "€";
        if(currency.equals("BOB")) currency = "$b";
        if(currency.equals("BRL")) currency = "R$";
        if(currency.equals("BGN")) currency = "лв";
        if(currency.equals("CAD")) currency = "$";
        if(currency.equals("CLP")) currency = "$";
        if(currency.equals("COP")) currency = "$";
        if(currency.equals("CRC")) currency = "₡";
        if(currency.equals("HRK")) currency = "kn";
        if(currency.equals("CZK")) currency = "Kč";
        if(currency.equals("DKK")) currency = "kr";
        if(currency.equals("EGP")) currency = "£";
        if(currency.equals("GHS")) currency = "¢";
        if(currency.equals("HKD")) currency = "$";
        if(currency.equals("HUF")) currency = "Ft";
        if(currency.equals("IDR")) currency = "Rp";
        if(currency.equals("ILS")) currency = "₪";
        if(currency.equals("JPY")) currency = "¥";
        if(currency.equals("KZT")) currency = "лв";
        if(currency.equals("LBP")) currency = "£";
        if(currency.equals("MYR")) currency = "RM";
        if(currency.equals("MXN")) currency = "$";
        if(currency.equals("NZD")) currency = "$";
        if(currency.equals("NGR")) currency = "₦";
        if(currency.equals("NOK")) currency = "kr";
        if(currency.equals("PKR")) currency = "₨";
        if(currency.equals("PUG")) currency = "Gs";
        if(currency.equals("PEN")) currency = "S/.";
        if(currency.equals("PHP")) currency = "₱";
        if(currency.equals("PLN")) currency = "zł";
        if(currency.equals("QAR")) currency = "﷼";
        if(currency.equals("RON")) currency = "lei";
        if(currency.equals("RUB")) currency = "₽";
        if(currency.equals("SAR")) currency = "﷼";
        if(currency.equals("RSD")) currency = "Дин.";
        if(currency.equals("SGD")) currency = "$";
        if(currency.equals("GBP")) currency = "£";
        if(currency.equals("LKR")) currency = "₨";
        if(currency.equals("SEK")) currency = "kr";
        if(currency.equals("TWD")) currency = "NT$";
        if(currency.equals("THB")) currency = "฿";
        if(currency.equals("UAH")) currency = "₴";
        if(currency.equals("VND")) currency = "₫";

        // Multi-month totals are divided by their month count in long arithmetic, dropping the
        // remainder, before the float scaling. For example, 29,990,000 / 3 = 9,996,666 micros,
        // which %.2f shows as 10.00.
        String monthly1Value = String.format("%.2f", month1Price/1000000F);
        String monthly2Value = String.format("%.2f", (month2Price/3)/1000000F);
        String monthly3Value = String.format("%.2f", (month3Price/6)/1000000F);
        String monthly4Value = String.format("%.2f", (month4Price/12)/1000000F);
        // A whole amount loses its decimals, so 10.00 becomes 10. String.format uses the default
        // locale, so where the decimal mark is a comma the suffix never matches and two decimals
        // stay.
        if(monthly1Value.endsWith(".00"))monthly1Value = String.format("%.0f", month1Price/1000000F);
        if(monthly2Value.endsWith(".00"))monthly2Value = String.format("%.0f", (month2Price/3)/1000000F);
        if(monthly3Value.endsWith(".00"))monthly3Value = String.format("%.0f", (month3Price/6)/1000000F);
        if(monthly4Value.endsWith(".00"))monthly4Value = String.format("%.0f", (month4Price/12)/1000000F);
        views.monthly1Text.setText(currency+monthly1Value);
        views.monthly2Text.setText(currency+monthly2Value);
        views.monthly3Text.setText(currency+monthly3Value);
        views.monthly4Text.setText(currency+monthly4Value);
        // Savings percent against the one-month price, snapped to a multiple of 5 as ((integer
        // percent + 1) / 5) * 5. With 10,000,000 monthly and 84,000,000 yearly: 84,000,000/12 =
        // 7,000,000, then 100*3,000,000/10,000,000 = 30, then (30+1)/5 = 6, shown as 30%. A raw 14
        // gives 15 and a raw 13 gives 10. A zero one-month price makes the long division throw
        // ArithmeticException.
        long round1Double = ((100*(month1Price - month2Price/3)/month1Price)+1)/5;
        long round1 = 5*round1Double;
        long round2Double = ((100*(month1Price - month3Price/6)/month1Price)+1)/5;
        long round2 = 5*round2Double;
        long round3Double = ((100*(month1Price - month4Price/12)/month1Price)+1)/5;
        long round3 = 5*round3Double;
        // Savings labels begin at the second plan, so round1 goes to the three-month label; the
        // one-month plan shows no saving.
        views.earnPurchase2Text.setText(getResources().getString(R.string.subscription_text_save)+" "+round1+"%");
        views.earnPurchase3Text.setText(getResources().getString(R.string.subscription_text_save)+" "+round2+"%");
        views.earnPurchase4Text.setText(getResources().getString(R.string.subscription_text_save)+" "+round3+"%");
        views.purchase1Button.setOnClickListener(new Purchase1MonthListener(this));
        views.purchase2Button.setOnClickListener(new Purchase3MonthListener(this));
        views.purchase3Button.setOnClickListener(new Purchase6MonthListener(this));
        views.purchase4Button.setOnClickListener(new Purchase12MonthListener(this));
        // Counter shown in countWeekly, starting at 3784. The stored time defaults to one second
        // ago, which is under the 30-second step, so a first visit adds nothing.
        int lastCoast = prefs.getInt("Last_Coast",3784);
        long dsfdf = System.currentTimeMillis() - 1000;
        long lastCoastTime = prefs.getLong("Last_Coast_Time",dsfdf);
        int itemsCount = 0;
        // The longer the gap since the last visit, the larger the random step. Over a day adds 0
        // to 1199, over an hour 0 to 119, over 30 seconds 0 to 2, and nothing otherwise. The day
        // product, 86,400,000 ms, stays within int range.
        if(System.currentTimeMillis() - lastCoastTime > 24*60*60*1000){ itemsCount = 1200;}
        else if(System.currentTimeMillis() - lastCoastTime > 60*60*1000){ itemsCount = 120;}
        else if(System.currentTimeMillis() - lastCoastTime > 30*1000){ itemsCount = 3;}
        if(itemsCount > 0) lastCoast = lastCoast + new Random().nextInt(itemsCount);
        // Values above 5000 drop back to 2086. The value and the current time are then stored, so
        // the next visit measures its gap from this one.
        if(lastCoast>5000) lastCoast = 2086;
        SharedPreferences.Editor ed = prefs.edit();
        ed.putInt("Last_Coast",lastCoast).apply();
        ed.putLong("Last_Coast_Time",System.currentTimeMillis()).apply();
        views.countWeekly.setText(""+lastCoast);
        // Clearing the flag here lets the next launch call start a new screen once this one has
        // been built.
        launching = false;
    }

    @Override
    protected void afterViewsSetup() {

    }

    /**
     * Starts this screen for a result under request code 18, which the calling activity receives.
     * While an earlier start is still pending, the call only counts toward launchCount.
     */
    public static void launch(final Activity activity,boolean isPart1Visible,
                                                    boolean isPart2Visible,
                                                    boolean isPart3Visible,
                                                    boolean isPart4Visible){
        if(!launching) {
            launching = true;
            launchCount = 0;
            final Intent intent = new Intent(activity, SelectPurchaseActivity.class);
            intent.putExtra(part1VisibleKey, isPart1Visible);
            intent.putExtra(part2VisibleKey, isPart2Visible);
            intent.putExtra(part3VisibleKey, isPart3Visible);
            intent.putExtra(part4VisibleKey, isPart4Visible);
            activity.startActivityForResult(intent,18);
        }else{
            launchCount=launchCount+1;
            if(launchCount > 3) {
                launchCount = 0;
                launching = false;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow closes this screen; super still runs and its result is
            // returned.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause(){
        super.onPause();
        // Leaving the screen also clears the flag, so launch works again once this screen is in
        // the background or closed.
        launching = false;
    }

    @Override
    protected void configureActionBar(android.support.v7.app.ActionBar actionBar){
        // Its clicks reach onOptionsItemSelected as android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.btn_back_top_small);
    }

    @Override
    protected int getLayoutId(){return R.layout.activity_select_purchase;}

}
