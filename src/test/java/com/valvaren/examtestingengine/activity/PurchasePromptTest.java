/*
 * Checks when MainActivity starts SelectPurchaseActivity for a result with request code 18. setUp
 * registers four subscription plans with the test's Play and installs it before any screen exists,
 * and each test builds MainScreens with the logged-in state it needs. openMain launches the main
 * screen and waits until the plan details are stored. purchaseScreen then drains everything the
 * host started and keeps the last purchase screen. close tears down in reverse order: guards, the
 * main screen, the screens, and then the account server if one was started.
 */
package com.valvaren.examtestingengine.activity;

import static com.valvaren.examtestingengine.activity.LinkImportScreens.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.common.io.BaseEncoding;
import com.valvaren.examtestingengine.R;
import com.valvaren.examtestingengine.account.AccountApiFactory;
import com.valvaren.examtestingengine.account.AccountServer;
import com.valvaren.examtestingengine.activity.account.LoginActivity;
import com.valvaren.examtestingengine.app.SignedApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.time.Duration;

import unnamed.BillingHelper;
import unnamed.BillingHelperPurchaseTest;
import unnamed.ExamRecord;
import unnamed.ExamSession2;
import unnamed.PlayBillingStandIn;

/**
 * Where the purchase screen opens once Play has answered the plans' details: the main screen's
 * resume for a logged-in user, after login, and after the results screen's buy button; and what a
 * purchase in Play does to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedApplication.class)
public class PurchasePromptTest {

    /**
     * JUnit makes a new instance for each test, so each test gets a fresh Play with only the plans
     * registered in setUp.
     */
    private final PlayBillingStandIn play = new PlayBillingStandIn(RuntimeEnvironment.getApplication());
    private MainScreens screens;
    private ActivityController<MainActivity> main;
    private AccountServer server;

    @Before
    public void setUp() throws Exception {
        LinkImportScreens.clearLaunchGuards();
        // Each trailing number is the price string times one million. The 3-month plan's $24.99 is
        // the price the first test reads back.
        play.addProduct("subs", "vumingo1m", "1 month", "", "$9.99", "USD", 9990000);
        play.addProduct("subs", "vumingo3m", "3 months", "", "$24.99", "USD", 24990000);
        play.addProduct("subs", "vumingo6m", "6 months", "", "$44.99", "USD", 44990000);
        play.addProduct("subs", "vumingo12m", "12 months", "", "$79.99", "USD", 79990000);
        // Play must be installed before openMain, because the main screen's billing connects to it
        // while it starts.
        BillingHelperPurchaseTest.installPlay(RuntimeEnvironment.getApplication(), play);
    }

    @After
    public void close() throws ReflectiveOperationException {
        LinkImportScreens.clearLaunchGuards();
        // main is still null if a test failed before openMain, so the guard skips its teardown.
        if (main != null) {
            main.pause().stop().destroy();
        }
        screens.close();
        // Only the login test starts an account server and sets its endpoint property.
        if (server != null) {
            System.clearProperty(AccountApiFactory.ENDPOINT_PROPERTY);
            server.stop();
        }
    }

    /** The main screen as MainActivity.launch starts it, once Play's plan details are stored. */
    private MainActivity openMain() throws InterruptedException {
        main = Robolectric.buildActivity(MainActivity.class,
                new Intent(screens.context, MainActivity.class).putExtra("initial_tab_index", 0)).setup();
        // Stored plan details show up as the preference leaving its default "0". The three-second
        // idle then runs main-looper tasks posted with delays of up to that long, before the
        // caller looks at what was started.
        runUntil(() -> !"0".equals(PreferenceManager.getDefaultSharedPreferences(screens.context)
                .getString("subscription_text_part_updated", "0")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return main.get();
    }

    /** The purchase screen the host started last (null: none), after everything it started. */
    private static ShadowActivity.IntentForResult purchaseScreen(Activity host) {
        // Idling first lets pending starts be recorded before the queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult offer = null;
        // Each call to getNextStartedActivityForResult removes one entry, so the loop empties the
        // queue. Other screens, such as login, are skipped, and a later call sees only starts made
        // after this one.
        for (ShadowActivity.IntentForResult r; (r = shadowOf(host).getNextStartedActivityForResult()) != null; ) {
            if (SelectPurchaseActivity.class.getName().equals(r.intent.getComponent().getClassName())) {
                offer = r;
            }
        }
        return offer;
    }

    @Test
    public void resumeOfALoggedInUserWithoutSubscriptionOpensThePurchaseScreenWithPlaysPrices() throws Exception {
        screens = new MainScreens(true);
        ShadowActivity.IntentForResult offer = purchaseScreen(openMain());
        assertEquals(18, offer.requestCode);

        SelectPurchaseActivity screen = Robolectric.buildActivity(SelectPurchaseActivity.class, offer.intent).setup().get();
        assertEquals("$24.99", ((TextView) screen.findViewById(R.id.price_2)).getText().toString());
        // The per-month figure is the 3-month price spread over its months: 24.99 / 3 = 8.33 once
        // rounded to cents.
        assertEquals("$8.33", ((TextView) screen.findViewById(R.id.monthly_purchase_2)).getText().toString());
    }

    @Test
    public void loginFromTheDrawersPurchaseItemOpensThePurchaseScreen() throws Exception {
        server = AccountServer.start();
        System.setProperty(AccountApiFactory.ENDPOINT_PROPERTY, server.getEndpoint());
        // The account must exist on the server for the login below to succeed;
        // toBlocking().first() waits for the call to finish.
        AccountApiFactory.create().registerAccount("user@example.org", "secret1", null, null).toBlocking().first();
        screens = new MainScreens(false);
        MainActivity activity = openMain();
        // A user who is not logged in gets no purchase screen on resume.
        assertNull(purchaseScreen(activity));

        ((NavigationView) activity.findViewById(R.id.navigation)).getMenu().performIdentifierAction(R.id.purchaseSubscription, 0);
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9, login.requestCode);
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login.intent).setup().get();
        ((EditText) screen.findViewById(R.id.email)).setText("user@example.org");
        ((EditText) screen.findViewById(R.id.password)).setText("secret1");
        screen.findViewById(R.id.login).performClick();
        runUntil(screen::isFinishing);
        // The login screen's result code is handed back to the main screen as Android would, and
        // the purchase screen is expected to follow from that.
        shadowOf(activity).receiveResult(login.intent, shadowOf(screen).getResultCode(), null);

        assertEquals(18, purchaseScreen(activity).requestCode);
    }

    @Test
    public void buyOnTheResultsScreenOpensThePurchaseScreenWhenTheMainScreenResumes() throws Exception {
        screens = new MainScreens(true);
        ExamRecord exam = screens.exam("My Exam", null);
        MainActivity activity = openMain();
        // The user leaves the purchase screen the resume opened.
        ShadowActivity.IntentForResult first = purchaseScreen(activity);
        Robolectric.buildActivity(SelectPurchaseActivity.class, first.intent).setup().pause().stop().destroy();
        shadowOf(activity).receiveResult(first.intent, Activity.RESULT_CANCELED, null);

        // The results screen is opened for this session, which is marked completed and saved
        // first.
        ExamSession2 session = screens.helper.getSessionDao().createRangeSession(screens.context, screens.helper, exam, false, true, 1, 1, "", 0);
        session.setCompleted(true);
        screens.helper.getSessionDao().update(session);
        // Pausing before results and resuming after mirrors the Android lifecycle. The test
        // expects the purchase screen only after resume, not from the buy click itself.
        main.pause();
        ExamResultsActivityNew.startResults(activity, session, true);
        ActivityController<ExamResultsActivityNew> results = Robolectric.buildActivity(ExamResultsActivityNew.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        results.get().findViewById(R.id.buySubscription).performClick();
        results.pause().stop().destroy();
        main.resume();

        assertEquals(18, purchaseScreen(activity).requestCode);
    }

    @Test
    public void purchaseTheTestSetsInPlaySubscribesTheTrialUsersMainScreen() throws Exception {
        // A test key pair signs the purchase JSON. The signature is SHA1withRSA over the UTF-8
        // bytes, then base64-encoded, and Play hands it back with the purchase.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair testKey = generator.generateKeyPair();
        String data = "{\"orderId\":\"o1\",\"productId\":\"vumingo3m\",\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"token-1\"}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(testKey.getPrivate());
        signer.update(data.getBytes(StandardCharsets.UTF_8));
        play.setPurchase("subs", "vumingo3m", data, BaseEncoding.base64().encode(signer.sign()));
        // The false argument sets up the user who is not logged in, which is the trial case this
        // test names.
        screens = new MainScreens(false);
        MainActivity activity = openMain();
        // Play signs with the app's key, which no test has: it is unpaid under that key.
        assertFalse(activity.isSubscriptionActive2());

        // The test's Play signs with the test's key: the screen's billing is given that key.
        activity.billing.disconnect();
        // getEncoded gives the public key in its standard X.509 encoding; this is the key that
        // checks the test's signature.
        activity.billing = new BillingHelper(activity, testKey.getPublic().getEncoded());
        activity.billing.connect(activity);
        // The subscription turns active only once the signed purchase verifies against the given
        // key. After that, the purchased product id is in the billing prefs.
        runUntil(activity::isSubscriptionActive2);
        assertEquals("vumingo3m", activity.getBillingPrefs().getPurchaseProductId());
    }
}
