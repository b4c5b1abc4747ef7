package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import com.google.common.io.BaseEncoding;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;

/**
 * The billing helper against the Play billing stand-in: answers are unpaid unless the test itself
 * sets a purchase, and a purchase counts only with a signature that verifies against the key the
 * helper was given.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BillingHelperPurchaseTest {

    /**
     * Purchase JSON that the tests both sign and deliver unchanged, since a signature covers these
     * exact bytes; its productId stays vumingo3m even where it is stored under another product.
     */
    private static final String DATA = "{\"orderId\":\"o1\",\"productId\":\"vumingo3m\",\"purchaseTime\":1,"
            + "\"purchaseState\":0,\"purchaseToken\":\"token-1\"}";

    private Application app;
    private KeyPair testKey;
    private PlayBillingStandIn play;
    /**
     * One recorder shared by all callbacks of a test; its fields stay null until their callback
     * runs, which the polling and null checks rely on.
     */
    private final Recorder recorder = new Recorder();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A 1024-bit key gives 128-byte signatures, the same length as the zero-filled signature
        // used in the flow test.
        generator.initialize(1024);
        testKey = generator.generateKeyPair();
        play = new PlayBillingStandIn(app);
    }

    /**
     * Makes the bind to Play's billing service reach the stand-in, as an installed Play would.
     */
    public static void installPlay(Application app, PlayBillingStandIn play) {
        // Registers a resolve entry for this action and package, naming the billing service
        // component.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        bind.setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "com.android.vending.billing.InAppBillingService";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), play);
    }

    private BillingHelper connectedHelper() {
        installPlay(app, play);
        BillingHelper helper = new BillingHelper(app, testKey.getPublic().getEncoded());
        helper.connect(recorder);
        // Idled so the connection callback posted to the main looper runs before setup is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BillingResponseCode.SUCCESS, recorder.setup);
        return helper;
    }

    private static String sign(PrivateKey key, String data) throws Exception {
        // SHA1withRSA over the UTF-8 bytes, Base64 encoded with Guava; the good-signature cases
        // pass only if the helper verifies this way.
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(key);
        signer.update(data.getBytes(StandardCharsets.UTF_8));
        return BaseEncoding.base64().encode(signer.sign());
    }

    private void awaitInventory(BillingHelper helper) throws InterruptedException {
        // Polls up to 500 rounds of 10 ms; a reused recorder needs inventoryCode cleared first, or
        // the loop ends at once.
        helper.queryPurchasesAsync(recorder);
        for (int i = 0; i < 500 && recorder.inventoryCode == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void withoutPlayBillingIsUnavailable() {
        // installPlay is not called, so no service answers the bind, and setup must already report
        // BILLING_UNAVAILABLE without idling the looper.
        BillingHelper helper = new BillingHelper(app, testKey.getPublic().getEncoded());
        helper.connect(recorder);
        assertEquals(BillingResponseCode.BILLING_UNAVAILABLE, recorder.setup);
        assertFalse(helper.isReady());
    }

    @Test
    public void standInOwnsNothingAndItsPurchaseFlowNeverCompletes() throws Exception {
        BillingHelper helper = connectedHelper();
        awaitInventory(helper);
        assertEquals(BillingResponseCode.SUCCESS, recorder.inventoryCode);
        assertNull(recorder.inventory.getPurchase("vumingo1m"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The flow only sends an IntentSender request; no purchase callback has run yet.
        helper.launchPurchaseFlow(activity, "vumingo1m", ProductType.SUBSCRIPTION, 1, recorder, null);
        assertNotNull(shadowOf(activity).getLastIntentSenderRequest());
        assertNull(recorder.purchaseCode);

        // Leaving the purchase screen without paying.
        assertTrue(helper.handleActivityResult(1, Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1)));
        assertEquals(BillingResponseCode.USER_CANCELLED, recorder.purchaseCode);
        assertNull(recorder.purchase);
    }

    @Test
    public void ownedPurchaseIsKeptOnlyWithAVerifiedSignature() throws Exception {
        // Stored as an owned subs item, signed with the helper's own key, so it must be kept as a
        // purchased subscription.
        play.setPurchase("subs", "vumingo3m", DATA, sign(testKey.getPrivate(), DATA));
        BillingHelper helper = connectedHelper();
        awaitInventory(helper);
        Purchase purchase = recorder.inventory.getPurchase("vumingo3m");
        assertEquals(Purchase.PurchaseState.PURCHASED, purchase.getPurchaseState());
        assertEquals("token-1", purchase.getPurchaseToken());
        assertEquals(ProductType.SUBSCRIPTION, purchase.getProductType());

        PrivateKey otherKey = KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate();
        // One badly signed purchase fails the whole query: the code is
        // PURCHASE_VERIFICATION_FAILED and no inventory is delivered, not even the good item.
        play.setPurchase("subs", "vumingo1m", DATA, sign(otherKey, DATA));
        // Cleared so awaitInventory waits for the new callback instead of ending at once.
        recorder.inventoryCode = null;
        awaitInventory(helper);
        assertEquals(BillingResponseCode.PURCHASE_VERIFICATION_FAILED, recorder.inventoryCode);
        assertNull(recorder.inventory);
    }

    @Test
    public void purchaseFlowResultIsVerifiedBeforeItCounts() throws Exception {
        BillingHelper helper = connectedHelper();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Intent result = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", DATA);

        helper.launchPurchaseFlow(activity, "vumingo3m", ProductType.SUBSCRIPTION, 1, recorder, null);
        // 128 zero bytes match a 1024-bit signature in length but cannot verify, so the result
        // must not count.
        result.putExtra("INAPP_DATA_SIGNATURE", BaseEncoding.base64().encode(new byte[128]));
        helper.handleActivityResult(1, Activity.RESULT_OK, result);
        assertEquals(BillingResponseCode.PURCHASE_VERIFICATION_FAILED, recorder.purchaseCode);
        assertNull(recorder.purchase);

        // The flow is launched again and the same intent gets a valid signature, which must
        // produce SUCCESS with the purchase.
        helper.launchPurchaseFlow(activity, "vumingo3m", ProductType.SUBSCRIPTION, 1, recorder, null);
        result.putExtra("INAPP_DATA_SIGNATURE", sign(testKey.getPrivate(), DATA));
        helper.handleActivityResult(1, Activity.RESULT_OK, result);
        assertEquals(BillingResponseCode.SUCCESS, recorder.purchaseCode);
        assertEquals("vumingo3m", recorder.purchase.getProductId());
    }

    /**
     * Implements all three listener interfaces so one object records setup, inventory and purchase
     * callbacks; each callback overwrites its fields.
     */
    private static class Recorder implements BillingSetupListener, InventoryListener, PurchaseListener {
        BillingResponseCode setup;
        BillingResponseCode inventoryCode;
        Inventory inventory;
        BillingResponseCode purchaseCode;
        Purchase purchase;

        @Override
        public void onSetupFinished(BillingResponseCode code) {
            setup = code;
        }

        @Override
        public void onInventoryLoaded(BillingResponseCode code, Inventory inventory) {
            this.inventoryCode = code;
            this.inventory = inventory;
        }

        @Override
        public void onPurchaseFinished(BillingResponseCode code, Purchase purchase) {
            this.purchaseCode = code;
            this.purchase = purchase;
        }
    }
}
