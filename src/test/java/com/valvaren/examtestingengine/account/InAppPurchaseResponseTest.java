/*
 * Checks that a parsed purchase answer counts as purchased only when its signature matches the one
 * computed from its dates and its end date is still ahead.
 */
package com.valvaren.examtestingengine.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.common.hash.Hashing;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InAppPurchaseResponseTest {

    /** The server's answer for a purchase from begin to end (seconds), signed as the server signs it. */
    private static InAppPurchaseResponse answer(long begin, long end, boolean signed) {
        // MD5 over the fixed string, begin, end and the fixed string again, in UTF-8, rendered as
        // hex; a mismatch in any part yields a different value.
        String signature = Hashing.md5().hashString("SIGNING_SECRET_PLACEHOLDER" + begin + end + "SIGNING_SECRET_PLACEHOLDER", AccountApi.utf8).toString();
        // Dates are in seconds, and signature2 carries either the computed hash or the text
        // "forged".
        String json = "{\"result\":1,\"inapp_list\":[1,3],\"in_app\":{\"begindate\":" + begin + ",\"enddate\":" + end
                + ",\"signature2\":\"" + (signed ? signature : "forged") + "\"}}";
        return new Gson().fromJson(json, InAppPurchaseResponse.class);
    }

    @Test
    public void purchaseCountsOnlyWhenSignedAndNotYetEnded() {
        // Converted from milliseconds to seconds so it shares the unit of begindate and enddate.
        long now = System.currentTimeMillis() / 1000;

        // Began 100 s ago and ends 100000 s (about 27.8 hours) from now with a good signature:
        // purchased.
        assertTrue(answer(now - 100, now + 100000, true).isPurchased());
        assertFalse(answer(now - 100, now + 100000, false).isPurchased());
        // Properly signed but ended 100 s ago, so it no longer counts.
        assertFalse(answer(now - 100000, now - 100, true).isPurchased());
    }
}
