/*
 * Robolectric tests of SelectPurchaseActivity under a plain Application: the trial launch count,
 * the plan picker with no billing, a cancelled billing flow, and a purchase passed in directly.
 * start sets up a screen and drains the main looper. tapLater advances the clock by 3 s first so
 * the plan tap is accepted. Subscription state carries over to screens built later in the same
 * test, so several checks start a fresh screen at the end.
 */
package com.valvaren.examtestingengine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.google.gson.GsonBuilder;
import com.valvaren.examtestingengine.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import unnamed.BillingHelperPurchaseTest;
import unnamed.PlayBillingStandIn;
import unnamed.Purchase;
import unnamed.TrialManager;

/**
 * The purchase screen and the trial as a user meets them: every billing screen counts a launch
 * when billing can't be set up, the picker opens from purchaseSubscription(0), and each plan ends
 * unpaid; only a purchase the test hands over itself subscribes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectPurchaseActivityTest {

    /**
     * The four plan buttons. The picker and flow tests tap each one on a fresh screen.
     */
    private static final int[] PLANS = {R.id.btn_purchase_1, R.id.btn_purchase_2, R.id.btn_purchase_3, R.id.btn_purchase_4};

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sets the activity up, then idles the main looper so work posted during creation has run
     * before the test reads the screen.
     */
    private SelectPurchaseActivity start(Intent intent) {
        ActivityController<SelectPurchaseActivity> controller = Robolectric.buildActivity(SelectPurchaseActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * The plan buttons ignore taps in the first 2.5 s of uptime, as they ignore repeated taps.
     */
    private static void tapLater(SelectPurchaseActivity screen, int button) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        screen.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects the text of every TextView under view, depth first, one per line. A view that is
     * neither a TextView nor a ViewGroup adds nothing. Used to find the dialog's title and message
     * in its decor view.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    private SelectPurchaseActivity start() {
        return start(new Intent(app, SelectPurchaseActivity.class));
    }

    private static Purchase paidPurchase() {
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(
                "{\"productId\":\"vumingo6m\",\"purchaseState\":0,\"purchaseToken\":\"tok\"}", Purchase.class);
    }

    /**
     * A paid purchase plus eight recorded launches (launch 1 to 8) leaves the first screen
     * subscribed. The launch that screen counts without billing is enough to end the trial for the
     * second screen.
     */
    @Test
    public void eachScreenWithoutBillingCountsOneTrialLaunch() {
        TrialManager.applyPurchase(app, paidPurchase());
        for (int launch = 1; launch < 9; launch++) {
            TrialManager.recordLaunch(app);
        }
        assertTrue(start().isSubscriptionActive2());
        assertFalse(start().isSubscriptionActive2());
    }

    @Test
    public void pickingAPlanWithoutPlayShowsBillingUnavailable() {
        SelectPurchaseActivity host = start();
        // purchaseSubscription(0) opens this same activity for result with request code 18. Each
        // plan is then tried on a screen built from that picker intent.
        host.purchaseSubscription(0);
        ShadowActivity.IntentForResult picker = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(18, picker.requestCode);
        assertEquals(SelectPurchaseActivity.class.getName(), picker.intent.getComponent().getClassName());

        for (int plan : PLANS) {
            SelectPurchaseActivity screen = start(picker.intent);
            // The first plan's monthly price is already shown on each picker screen before any
            // tap.
            assertEquals("$9.99", ((TextView) screen.findViewById(R.id.monthly_purchase_1)).getText().toString());
            tapLater(screen, plan);
            // The last DialogFragment in the fragment list is taken as the dialog on show.
            DialogFragment dialog = null;
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment) dialog = (DialogFragment) f;
            }
            assertNotNull(dialog);
            String shown = texts(dialog.getDialog().getWindow().getDecorView());
            assertTrue(shown, shown.contains(app.getString(R.string.dialog_billing_unavailable_title)));
            assertTrue(shown, shown.contains(app.getString(R.string.dialog_billing_unavailable_text)));
            // With billing unavailable, the tapped screen finishes after showing the dialog and
            // stays unsubscribed.
            assertTrue(screen.isFinishing());
            assertFalse(screen.isSubscriptionActive2());
        }
    }

    @Test
    public void pickingAPlanWithTheStandInStartsAFlowThatEndsUnpaid() throws InterruptedException {
        // Installs PlayBillingStandIn as the app's billing, so each new screen connects and
        // queries purchases.
        BillingHelperPurchaseTest.installPlay(app, new PlayBillingStandIn(app));
        for (int plan : PLANS) {
            SelectPurchaseActivity screen = start();
            // the purchases are queried on another thread
            LinkImportScreens.runUntil(() -> ReflectionHelpers.<Boolean>getField(screen, "purchasesQueried"));
            tapLater(screen, plan);
            // The plan tap must have launched a billing flow as an IntentSender request; its
            // request code is fed back below.
            ShadowActivity.IntentSenderRequest flow = shadowOf(screen).getLastIntentSenderRequest();
            assertNotNull(flow);
            // The flow comes back cancelled with RESPONSE_CODE 1, so neither this screen nor a new
            // one counts as subscribed.
            screen.onActivityResult(flow.requestCode, android.app.Activity.RESULT_CANCELED,
                    new Intent().putExtra("RESPONSE_CODE", 1));
            assertFalse(screen.isSubscriptionActive2());
            assertFalse(start().isSubscriptionActive2());
        }
    }

    @Test
    public void purchaseHandedOverByTheTestSubscribes() {
        SelectPurchaseActivity screen = start();
        assertFalse(screen.isSubscriptionActive2());
        // handlePurchase applies the purchase directly and stores its token and product id in the
        // billing prefs. A newly built screen still sees the subscription.
        screen.handlePurchase(paidPurchase());
        assertTrue(screen.isSubscriptionActive2());
        assertEquals("tok", screen.getBillingPrefs().getPurchaseToken());
        assertEquals("vumingo6m", screen.getBillingPrefs().getPurchaseProductId());
        assertTrue(start().isSubscriptionActive2());
    }
}
