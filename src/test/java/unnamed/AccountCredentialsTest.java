/*
 * Checks the preference-backed AccountCredentials made by PreferencesProxy.create. It reads the
 * defaults on a fresh install. It also checks that values written through one proxy are read back
 * through a second proxy over the same context, so the values live in stored preferences rather
 * than in the proxy object.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.valrivio.util.preference.PreferencesProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountCredentialsTest {

    /**
     * Builds a new proxy on every call, over the application context.
     */
    private AccountCredentials credentials() {
        Context context = RuntimeEnvironment.getApplication();
        return PreferencesProxy.create(context, AccountCredentials.class);
    }

    @Test
    public void freshInstallIsLoggedOutWithEmptyDefaults() {
        AccountCredentials credentials = credentials();
        assertFalse(credentials.getAuthenticated());
        // Missing values read as empty text and zero rather than null.
        assertEquals("", credentials.getUserEmail());
        assertEquals(0L, credentials.getSubscriptionEndDateTime());
        // The one getter checked here whose default is true.
        assertTrue(credentials.getListOfPossibleSubscriptionsIsOpen1());
    }

    @Test
    public void storedAccountIsReadBackByANewProxy() {
        AccountCredentials credentials = credentials();
        credentials.setAuthenticated(true);
        credentials.setUserEmail("user@example.org");
        credentials.setUserId(42);
        credentials.setSubscriptionActive(true);

        // A second proxy, so the values must come from storage written by the first.
        AccountCredentials again = credentials();
        assertTrue(again.getAuthenticated());
        assertEquals("user@example.org", again.getUserEmail());
        assertEquals(42, again.getUserId());
        assertTrue(again.isSubscriptionActive());
    }
}
