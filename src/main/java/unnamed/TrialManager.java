/*
 * Decides whether the app may run, based either on an authenticated subscription or on locally
 * stored trial state, and records launches and purchases in that state. Every public entry point
 * opens a PreferenceStore through openPreferences. That store pairs the app's SharedPreferences
 * with a DeviceKeyDerivation built from the device ID, the package name and the public key.
 * Preference keys and the purchase marker come from EncodedStrings. recordLaunch raises a stored
 * launch count and applyPurchase sets or clears the purchase marker. checkLicense tests both
 * against a limit of ten launches, and each write is committed immediately.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.google.common.io.BaseEncoding;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Handles checks for trial protected applications.
 */
public final class TrialManager {

    // key for the stored preferences
    private static final byte[] keyBytes = new byte[]{0, 0, 0, 0, 0, 0, 0, 0};

    private static final byte[] secondaryKeyBytes = new byte[]{(byte) -99, (byte) -60, (byte) -82, (byte) -72,
            (byte) 28,
            (byte) -110, (byte) -105, (byte) -113, (byte) 68, (byte) 9, (byte) 19, (byte) 0, (byte) 108, (byte) 74,
            (byte) -89,
            (byte) -106, (byte) 114, (byte) 4, (byte) 15, (byte) 26, (byte) -61, (byte) -61, (byte) -8, (byte) -21,
            (byte) -86,
            (byte) 61, (byte) 86, (byte) -36, (byte) 20, (byte) -111, (byte) -86, (byte) 33, (byte) 94, (byte) 117,
            (byte) -60,
            (byte) 69, (byte) -99, (byte) 12, (byte) -78, (byte) 46, (byte) -12, (byte) -52, (byte) 104, (byte) -7,
            (byte) -40,
            (byte) -58, (byte) 123, (byte) 76, (byte) 63, (byte) 34, (byte) -117, (byte) -128, (byte) -48, (byte) 40,
            (byte) 114,
            (byte) 55, (byte) 116, (byte) -78, (byte) 24, (byte) -124, (byte) 22, (byte) 87, (byte) 6, (byte) 46,
            (byte) -65,
            (byte) 67, (byte) 127, (byte) 4, (byte) -116, (byte) -24, (byte) 76, (byte) 85, (byte) -58, (byte) 106,
            (byte) -123,
            (byte) -23, (byte) -67, (byte) 19, (byte) 39, (byte) -77, (byte) -112, (byte) 62, (byte) -86, (byte) 123,
            (byte) 54,
            (byte) -15, (byte) -45, (byte) -114, (byte) 24, (byte) 17, (byte) 38, (byte) -10, (byte) -2, (byte) -37,
            (byte) -128,
            (byte) -110, (byte) -65, (byte) 81, (byte) -90, (byte) -45, (byte) 65, (byte) 3, (byte) -39, (byte) 16,
            (byte) 12,
            (byte) 23, (byte) -46, (byte) 59, (byte) -49, (byte) 27, (byte) -55, (byte) 120, (byte) 61, (byte) 122,
            (byte) 10,
            (byte) -47, (byte) -71, (byte) -99, (byte) 35, (byte) 89, (byte) -71, (byte) -104, (byte) -7, (byte) -60,
            (byte) -116,
            (byte) -104, (byte) 23, (byte) 31, (byte) 41, (byte) -99, (byte) -115, (byte) 50, (byte) 13, (byte) 95,
            (byte) 107,
            (byte) -113, (byte) -122, (byte) -38, (byte) -7, (byte) -101, (byte) 34, (byte) -50, (byte) 37, (byte) -84,
            (byte) -28,
            (byte) -128, (byte) 80, (byte) 31, (byte) 112, (byte) -3, (byte) -19, (byte) -43, (byte) -37, (byte) -45,
            (byte) 38,
            (byte) 112, (byte) -77, (byte) -78, (byte) 100, (byte) -73, (byte) 49, (byte) -96, (byte) 107, (byte) -1,
            (byte) 26,
            (byte) 36, (byte) 45, (byte) -29, (byte) 45, (byte) 36, (byte) 53, (byte) 34, (byte) -78, (byte) 48,
            (byte) -111,
            (byte) 27, (byte) 49, (byte) 13, (byte) -119, (byte) -13, (byte) 43, (byte) -72, (byte) 98, (byte) -2,
            (byte) 70,
            (byte) -44, (byte) -106, (byte) 11, (byte) 21, (byte) -28, (byte) -101, (byte) 10, (byte) -55, (byte) 76,
            (byte) -58,
            (byte) -117, (byte) -41, (byte) -62, (byte) -110, (byte) -117, (byte) -89, (byte) 55, (byte) 123, (byte) 108,
            (byte) -103,
            (byte) -39, (byte) -81, (byte) 99, (byte) 110, (byte) 75, (byte) -89, (byte) 84, (byte) -86, (byte) 76,
            (byte) 100,
            (byte) -71, (byte) -89, (byte) 12, (byte) 0, (byte) 37, (byte) -118, (byte) 24, (byte) -40, (byte) 67,
            (byte) 41,
            (byte) -33, (byte) -54, (byte) 30, (byte) 31, (byte) 16, (byte) -104, (byte) -79, (byte) 36, (byte) 58,
            (byte) 25,
            (byte) -8, (byte) -56, (byte) -29, (byte) -16, (byte) 104, (byte) 115, (byte) -118, (byte) -82, (byte) 61,
            (byte) -90,
            (byte) 46, (byte) 88, (byte) -24, (byte) 119, (byte) 111, (byte) -47, (byte) 31, (byte) 36, (byte) 34,
            (byte) 120,
            (byte) 101, (byte) -84, (byte) -118, (byte) 41, (byte) 65, (byte) -74, (byte) -20, (byte) -62, (byte) -46,
            (byte) -19,
            (byte) -74, (byte) -77, (byte) -90, (byte) -107, (byte) 8, (byte) 2, (byte) 8, (byte) -81, (byte) 73,
            (byte) -46,
            (byte) 111, (byte) 86, (byte) 76, (byte) -44, (byte) 83, (byte) -13, (byte) -35, (byte) -48, (byte) 20,
            (byte) 24,
            (byte) 38, (byte) 24, (byte) 110, (byte) -100, (byte) -112, (byte) 102, (byte) -32, (byte) -127, (byte) -75};

    /**
     * getPublicKey appends a fixed suffix to this text on each call; the field itself holds the
     * key without it.
     */
    private static String publicKeyBase64 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAlq+Hc6aGErRDblapvcmlepHOfAnr6bfCkqtuac7WJ18LjHfD3zFfb9P/C06KEsRxjapKLftYM8VtGfe6Pa5y7JGiwX8Exhpr7KmanlyNJtT/JhYcSbnKG1XE0F7OTMXctqgw50bwTVNfSoU5rthsNiPt4/zuJznD23jupsvgo/S/qMuzyrxx1KdU2oml8EQPUOEDQiyjuAZZYRGFxieJkxCb50UIJye+9ivwhK+MJ3tmZVFjGxstD++EPwOiEQ5Bwda+ozzqi1FDKKk36vvCk41f+d6xb7y3173XKXSmsyB4FfOSBtfKhfXXHMoAFwZCRMYbw42jgXzWp9L14FSVywIDAQ";
    private static final BaseEncoding BASE64 = BaseEncoding.base64();

    /**
     * True only when the stored purchase marker equals the expected marker value. A missing marker
     * reads as null and fails the equals check.
     */
    private static boolean hasValidSignature(
            final PreferenceStore prefs) {
        return EncodedStrings.valueThree().equals(readStoredSignature(prefs));
    }

    /**
     * The count is stored as text, so zero is written as the string "0" and parsed back by
     * readLaunchCount.
     */
    private static void resetCounter(
            final PreferenceStore prefs) {
        prefs.putString2(EncodedStrings.valueOne(), String.valueOf(0));
        prefs.commit();
    }

    /**
     * Clears the purchase marker first and then zeroes the count; each of the two steps commits
     * separately.
     */
    private static void clearTrialState(
            final PreferenceStore prefs) {
        clearPurchase(prefs);
        resetCounter(prefs);
    }

    /**
     * A missing count is treated as Integer.MAX_VALUE, so a store that was never written counts as
     * used up: checkLicense sees a value of at least 10, and recordLaunch leaves it unchanged. A
     * non-numeric stored value makes Integer.parseInt throw NumberFormatException.
     */
    private static int readLaunchCount(
            final PreferenceStore prefs) {
        final String launchCount = prefs.getString(EncodedStrings.valueOne(), null);
        return launchCount == null ? Integer.MAX_VALUE : Integer.parseInt(launchCount);
    }

    /**
     * Writes the expected marker value under the purchase key; hasValidSignature later compares
     * against this same value.
     */
    private static void markPurchased(final PreferenceStore prefs) {
        prefs.putString2(EncodedStrings.valueFour(), EncodedStrings.valueThree());
        prefs.commit();
    }

    /**
     * Holds the preference file name, the count key, the purchase key and the marker value as
     * Base64 byte arrays, decoded again on each call. The valueN methods do not follow the keyN
     * numbering; for example, valueOne reads keyThree.
     */
    private static final class EncodedStrings {
        private static final byte[] keyOne = new byte[]{99, 50, 107, 61, 10};
        private static final byte[] keyTwo = new byte[]{
                97, 69, 108, 111, 100, 49, 104, 49, 97, 86, 74, 80, 85, 107, 53, 90, 84, 87,
                57, 90, 78, 107, 120, 85, 97, 108, 108, 109, 77, 110, 82, 71, 100, 71, 70, 83,
                84, 86, 104, 121, 84, 84, 100, 108, 85, 87, 69, 119, 97, 72, 108, 82, 79, 71,
                120, 51, 86, 71, 119, 48, 99, 122, 104, 120, 83, 85, 111, 61, 10
        };
        private static final byte[] keyThree = new byte[]{
                101, 87, 100, 69, 98, 110, 74, 114, 81, 122, 82, 49, 77, 107, 74, 111, 86, 106,
                74, 110, 86, 71, 112, 113, 98, 109, 112, 54, 98, 108, 66, 82, 83, 84, 86, 78,
                86, 106, 107, 49, 83, 85, 77, 51, 101, 68, 78, 112, 86, 85, 70, 104, 79, 87,
                104, 81, 89, 50, 57, 52, 81, 85, 49, 107, 86, 108, 111, 61, 10
        };
        private static final byte[] keyFour = new byte[]{
                86, 87, 120, 111, 98, 87, 53, 88, 98, 110, 104, 104, 82, 71, 70, 76, 86, 49,
                108, 54, 83, 107, 49, 73, 86, 50, 49, 104, 79, 69, 56, 52, 87, 68, 108, 90, 77,
                110, 78, 52, 81, 109, 53, 49, 84, 70, 107, 119, 98, 85, 70, 67, 100, 85, 86, 117,
                84, 108, 70, 73, 100, 70, 70, 73, 99, 48, 111, 61, 10
        };

        public static String valueOne() {
            return decode(keyThree);
        }

        public static String valueTwo() {
            return decode(keyOne);
        }

        public static String valueThree() {
            return decode(keyFour);
        }

        public static String valueFour() {
            return decode(keyTwo);
        }

        /**
         * Decodes with NO_WRAP and builds the String with the platform default charset.
         */
        private static String decode(final byte[] keyBytes) {
            final byte[] decode = android.util.Base64.decode(
                    keyBytes,
                    android.util.Base64.NO_WRAP);
            return new String(decode);
        }
    }

    /**
     * Overwrites the purchase key with null, replacing any marker stored there.
     */
    private static void clearPurchase(final PreferenceStore prefs) {
        prefs.putString2(EncodedStrings.valueFour(), null);
        prefs.commit();
    }

    private static String readStoredSignature(
            final PreferenceStore prefs) {
        return prefs.getString(EncodedStrings.valueFour(), null);
    }

    private TrialManager() {
        super();
    }

    /**
     * The full key with its suffix; openPreferences also mixes this string into the device-bound
     * key input.
     */
    public static String getPublicKey() {
        return withSuffix(publicKeyBase64);
    }

    /**
     * Applies the same wipe that checkLicense performs once the trial limit is reached: the
     * purchase marker is cleared and the count set to 0.
     */
    public static void reset(final Context context) {
        final PreferenceStore prefs =
                openPreferences(context);
        clearTrialState(prefs);
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE. The DeviceKeyDerivation receives keyBytes, the package name
     * and a string combining ANDROID_ID with the public key.
     */
    private static PreferenceStore openPreferences(
            final Context context) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(
                EncodedStrings.valueTwo(),
                0);
        final String id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // Example: with ANDROID_ID "abc" this is "abc-" followed by getPublicKey(). A null ID is
        // formatted as the text "null".
        final String s = String.format("%s-%s", id, getPublicKey());
        final DeviceKeyDerivation km = new DeviceKeyDerivation(keyBytes, context.getPackageName(),
                s);
        return new PreferenceStore(sharedPreferences, km);
    }

    /**
     * Authenticated users pass only when the subscription is active and its end time, read in UTC,
     * is still in the future. Otherwise they get false, and the local trial state is neither read
     * nor changed. Unauthenticated users are judged by the local store alone.
     */
    public static boolean checkLicense(
            final Context context,
            final AccountCredentials authenticationResult) {
        if(authenticationResult.getAuthenticated()) {
            final DateTime endOfSubscription = new DateTime(authenticationResult.getSubscriptionEndDateTime(), DateTimeZone.UTC);
            if(authenticationResult.isSubscriptionActive() && endOfSubscription.isAfterNow()){
                return true;
            }
        } else {
            final PreferenceStore prefs =
                    openPreferences(context);
            final int launchCount = readLaunchCount(prefs);

            // Example: after ten recorded launches the count is 10, so the marker and count are
            // wiped, false is returned, and the next call sees a count of 0. With a count of 9,
            // the result depends only on the purchase marker.
            if (launchCount >= 10) {
                clearTrialState(prefs);
                return false;
            } else {
                return hasValidSignature(prefs);
            }
        }

        return false;
    }

    /**
     * Adds one to the stored count and commits. A missing count reads as Integer.MAX_VALUE and is
     * therefore left unwritten, which also keeps launchCount + 1 from overflowing.
     */
    public static void recordLaunch(final Context context) {
        final PreferenceStore prefs =
                openPreferences(context);
        final int launchCount = readLaunchCount(prefs);

        // Cap count at Integer.MAX_VALUE
        if (launchCount < Integer.MAX_VALUE) {
            prefs.putString2(EncodedStrings.valueOne(), String.valueOf(launchCount + 1));

            prefs.commit();
        }
    }

    /**
     * A null purchase, or any state other than PURCHASED, clears the marker and count and returns
     * false. A purchased state writes the marker and restarts the count at 0, leaving ten launches
     * before checkLicense wipes the state again.
     */
    public static boolean applyPurchase(final Context context, final Purchase purchase) {
        final PreferenceStore prefs =
                openPreferences(context);
        if (purchase == null || purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            clearTrialState(prefs);
            return false;
        } else {
            markPurchased(prefs);
            resetCounter(prefs);
        }
        return true;
    }

    private static String withSuffix(final String key) {
        return key + "AB";
    }
}
