/*
 * Exercises TrialManager's licence checks through a Robolectric application context, whose shared
 * preferences hold the launch count and the stored purchase. It also checks that PreferenceStore
 * hides its values from the raw preferences and ties them to both key and device.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.GsonBuilder;
import com.valrivio.util.preference.PreferencesProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The trial as TrialManager keeps it: a guest is licensed only by a stored purchase, and only for
 * the launches counted after it; an account needs an active subscription that has not ended.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrialManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private AccountCredentials account() {
        return PreferencesProxy.create(context, AccountCredentials.class);
    }

    private static Purchase purchase(int state) {
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(
                "{\"productId\":\"vumingo1m\",\"purchaseState\":" + state + ",\"purchaseToken\":\"t\"}", Purchase.class);
    }

    @Test
    public void guestWithoutPurchaseIsNotLicensed() {
        assertFalse(TrialManager.checkLicense(context, account()));
        TrialManager.recordLaunch(context);
        assertFalse(TrialManager.checkLicense(context, account()));
        // A purchase of state 1 and a null purchase are both refused.
        assertFalse(TrialManager.applyPurchase(context, purchase(1)));
        assertFalse(TrialManager.applyPurchase(context, null));
        assertFalse(TrialManager.checkLicense(context, account()));
    }

    @Test
    public void storedPurchaseLastsTenCountedLaunches() {
        assertTrue(TrialManager.applyPurchase(context, purchase(0)));
        // After a stored purchase, launches one to nine keep the licence and the tenth ends it.
        for (int launch = 1; launch < 10; launch++) {
            TrialManager.recordLaunch(context);
            assertTrue("launch " + launch, TrialManager.checkLicense(context, account()));
        }
        TrialManager.recordLaunch(context);
        assertFalse(TrialManager.checkLicense(context, account()));
        // The tenth launch cleared the stored purchase, not only the count.
        assertFalse(TrialManager.checkLicense(context, account()));
    }

    @Test
    public void accountNeedsAnActiveSubscriptionThatHasNotEnded() {
        // An authenticated account is not licensed by the stored purchase alone.
        TrialManager.applyPurchase(context, purchase(0));
        AccountCredentials account = account();
        account.setAuthenticated(true);
        assertFalse(TrialManager.checkLicense(context, account));

        account.setSubscriptionActive(true);
        // An active subscription that ended a minute ago (60,000 ms) still fails; one ending a day
        // ahead (86,400,000 ms) passes.
        account.setSubscriptionEndDateTime(System.currentTimeMillis() - 60_000L);
        assertFalse(TrialManager.checkLicense(context, account));

        account.setSubscriptionEndDateTime(System.currentTimeMillis() + 86_400_000L);
        assertTrue(TrialManager.checkLicense(context, account));
    }

    @Test
    public void storedValuesReadBackOnlyUnderTheirKeyOnTheirDevice() {
        SharedPreferences raw = context.getSharedPreferences("trial-test", Context.MODE_PRIVATE);
        // The store wraps the raw preferences with a key derived from a byte array, a package name
        // and a device id.
        PreferenceStore store = new PreferenceStore(raw, new DeviceKeyDerivation(new byte[8], "pkg", "device-1"));
        store.putString2("count", "7");
        store.commit();
        // The raw value differs from "7", so the store writes it encoded, yet it reads back as
        // "7".
        assertNotEquals("7", raw.getString("count", null));
        assertEquals("7", store.getString("count", null));

        // The encoded value copied under another key reads back as null, and so does the same key
        // read with another device id.
        raw.edit().putString("other", raw.getString("count", null)).commit();
        assertNull(store.getString("other", null));
        PreferenceStore otherDevice = new PreferenceStore(raw, new DeviceKeyDerivation(new byte[8], "pkg", "device-2"));
        assertNull(otherDevice.getString("count", null));
    }
}
