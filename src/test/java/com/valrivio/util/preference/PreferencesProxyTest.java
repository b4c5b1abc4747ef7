package com.valrivio.util.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.AccountCredentials;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferencesProxyTest {

    /**
     * The user id and key have no default annotation: a logged-out user's license request reads
     * them as the return type's zero value instead of failing.
     */
    @Test
    public void unsetGetterWithoutDefaultReadsTheTypesZeroValue() {
        AccountCredentials credentials =
                PreferencesProxy.create(RuntimeEnvironment.getApplication(), AccountCredentials.class);

        assertEquals(0, credentials.getUserId());
        assertNull(credentials.getUserKey());
    }
}
